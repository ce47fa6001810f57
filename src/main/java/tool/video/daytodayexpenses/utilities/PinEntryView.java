/*
 * PIN input widget built from pinLength PinBoxView children followed by one hidden EditText that
 * actually receives the keyboard input. Touching the view focuses that field and opens the numeric
 * keyboard. A TextWatcher copies each change into the boxes, showing the mask or the digit and
 * swapping filled and blank drawables, and the focus listener and the watcher underline boxes
 * according to the accentType style. Layout, the text loops and the focus loop rely on the boxes
 * sitting at child indexes 0 to pinLength-1 and the EditText at pinLength. Outside code reads and
 * writes the PIN through getText, setText, clear and addTextChangedListener, all of which go to
 * the hidden field.
 */
package tool.video.daytodayexpenses.utilities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import tool.video.daytodayexpenses.R;

public class PinEntryView extends ViewGroup {

    /**
     * Number of boxes. It is also the length limit of the hidden field and that field's index
     * among the children.
     */
    private int pinLength;
    /**
     * accentType: 0 underlines no box, 1 underlines every box while focused, and 2 underlines only
     * the box at the current typing position.
     */
    private int indicatorStyle;
    private int boxWidth;
    private int boxHeight;
    private int boxSpacing;
    private int textSize;
    private int indicatorColor;
    private int indicatorHeight;
    private int boxElevation;
    private int boxBackgroundRes;
    private int boxTextColorRes;
    /**
     * Shown in place of each digit. An empty mask makes the boxes show the digits themselves.
     */
    private String maskCharacter = "*";

    private EditText editText;
    /**
     * Outside focus listener, which is called with this view instead of the inner field.
     */
    private View.OnFocusChangeListener focusChangeListener;

    public PinEntryView(Context context) {
        this(context, null);
    }

    public PinEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ResourceType")
    public PinEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read into fields before setupViews runs, because box creation and
        // PinBoxView's paint take their values from these fields.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PinEntryView);
        // The PIN length defaults to 4.
        pinLength = a.getInt(R.styleable.PinEntryView_numDigits, 4);
        indicatorStyle = a.getInt(R.styleable.PinEntryView_accentType, 0);

        final Resources.Theme theme = getContext().getTheme();
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        boxWidth = a.getDimensionPixelSize(R.styleable.PinEntryView_digitWidth,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm));
        boxHeight = a.getDimensionPixelSize(R.styleable.PinEntryView_digitHeight,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm));
        boxSpacing = a.getDimensionPixelSize(R.styleable.PinEntryView_digitSpacing,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm));
        textSize = a.getDimensionPixelSize(R.styleable.PinEntryView_digitTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PinEntryView_accentWidth,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm));
        // Elevation is read only on API 21 and up. Below that it stays 0, which also removes the
        // elevation offsets in onLayout and onMeasure.
        if (Build.VERSION.SDK_INT >= 21) boxElevation = a.getDimensionPixelSize(R.styleable.PinEntryView_digitElevation, 0);

        TypedValue backgroudValue = new TypedValue();
        theme.resolveAttribute(android.R.attr.windowBackground, backgroudValue, true);
        // Without a digitBackground attribute, the boxes use the theme's window background
        // resource.
        boxBackgroundRes = a.getResourceId(R.styleable.PinEntryView_digitBackground, backgroudValue.resourceId);

        TypedValue textColorPrimary = new TypedValue();
        theme.resolveAttribute(android.R.attr.textColorPrimary, textColorPrimary, true);
        boxTextColorRes = a.getResourceId(R.styleable.PinEntryView_digitTextColor, textColorPrimary.resourceId);

        TypedValue accentValue = new TypedValue();
        theme.resolveAttribute(R.attr.colorAccent, accentValue, true);
        // The resolved accent may be a reference to a colour resource or an inline colour value,
        // and the resourceId check picks the matching way to read it.
        indicatorColor = a.getColor(R.styleable.PinEntryView_pinAccentColor,
                accentValue.resourceId > 0 ? ContextCompat.getColor(getContext(), accentValue.resourceId) : accentValue.data);

        String maskCharacters = a.getString(R.styleable.PinEntryView_mask);
        // An absent mask attribute keeps the default "*", while a present but empty one turns
        // masking off.
        if (maskCharacters != null) maskCharacter = maskCharacters;

        a.recycle();
        setupViews();
    }

    @SuppressLint("ResourceType")
    @TargetApi(21)
    private void setupViews() {
        for (int i = 0; i < pinLength; i++) {
            // Each box's indicator paint copies indicatorColor at construction, so later changes
            // to that field do not reach boxes already made.
            final PinBoxView pinBoxView = new PinBoxView(getContext());
            pinBoxView.setWidth(boxWidth);
            pinBoxView.setHeight(boxHeight);
            pinBoxView.setBackgroundResource(boxBackgroundRes);
            pinBoxView.setTextColor(ContextCompat.getColorStateList(getContext(), boxTextColorRes));
            pinBoxView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            pinBoxView.setGravity(Gravity.CENTER);
            pinBoxView.requestFocus();
            if (Build.VERSION.SDK_INT >= 21) pinBoxView.setElevation(boxElevation);
            addView(pinBoxView);
        }
        // Invisible field that receives the actual keyboard input
        editText = new EditText(getContext());
        editText.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        editText.setTextColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        editText.setCursorVisible(false);
        // The length filter caps typed input at pinLength, so the watcher never indexes a box past
        // the last one.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(pinLength)});
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // With style 2 and pinLength 4, a length of 2 selects box 2, the next empty one,
                // and a full length of 4 selects box 3, the last. Losing focus clears every
                // underline.
                int length = editText.getText().length();
                for (int i = 0; i < pinLength; i++) {
                    final View child = getChildAt(i);
                    child.setSelected(hasFocus && (indicatorStyle == 1 ||
                            (indicatorStyle == 2 && (i == length || (i == pinLength - 1 && length == pinLength)))
                    ));
                }
                // Keeps the caret at the end, so new digits append and backspace removes the last
                // one.
                editText.setSelection(length);
                if (focusChangeListener != null) focusChangeListener.onFocusChange(PinEntryView.this, hasFocus);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Boxes below the text length get the mask (or the digit) and the filled drawable;
                // the rest get no text and the blank one.
                int length = s.length();
                for (int i = 0; i < pinLength; i++) {
                    if (s.length() > i) {
                        String result;
                        if (maskCharacter != null && maskCharacter.length() != 0) result = maskCharacter;
                        else result = String.valueOf(s.charAt(i));
                        ((TextView) getChildAt(i)).setText(result);
                        getChildAt(i).setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fill_round_white_24dp));
                    } else {
                        ((TextView) getChildAt(i)).setText(null);
                        getChildAt(i).setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fill_blank_round_white_24dp));
                    }
                    // Underlines are recomputed here only while the field has focus. Otherwise the
                    // cleared state left by the focus listener stays.
                    if (editText.hasFocus()) {
                        final View child = getChildAt(i);
                        child.setSelected(indicatorStyle == 1 ||
                                (indicatorStyle == 2 && (i == length || (i == pinLength - 1 && length == pinLength)))
                        );
                    }
                }
            }
        });
        addView(editText);
    }

    public void clear() {
        // Setting empty text fires the watcher, which blanks every box.
        editText.setText("");
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    @Override
    public OnFocusChangeListener getOnFocusChangeListener() {
        return focusChangeListener;
    }

    public Editable getText() {
        return editText.getText();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < pinLength; i++) {
            // Spacing is added once per preceding box. With width 50 and spacing 20, box 2 starts
            // at 140, plus left padding and elevation.
            int left = boxWidth * i + (i > 0 ? boxSpacing * i : 0);
            getChildAt(i).layout(
                    getPaddingLeft() + left + boxElevation,
                    getPaddingTop() + boxElevation / 2,
                    getPaddingLeft() + left + boxElevation + boxWidth,
                    getPaddingTop() + boxElevation / 2 + boxHeight
            );
        }
        // The hidden field gets a 1-pixel-wide slot at the left edge over the full height, so it
        // stays in the hierarchy and can hold focus without showing.
        getChildAt(pinLength).layout(0, 0, 1, getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the parent's own specs. The boxes' final bounds come from
        // onLayout, which uses boxWidth and boxHeight directly.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        // For 4 boxes of 50 with spacing 20 and no padding or elevation, the width is 4*50 + 3*20
        // = 260 and the height is 50.
        setMeasuredDimension(
                boxWidth * pinLength + boxSpacing * (pinLength - 1) + getPaddingLeft() + getPaddingRight() + 2 * boxElevation,
                boxHeight + getPaddingTop() + getPaddingBottom() + 2 * boxElevation
        );
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state built by onSaveInstanceState. Setting the text re-runs the
        // watcher, so the boxes are redrawn from it.
        PinEntrySavedState savedState = (PinEntrySavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        editText.setText(savedState.text);
        editText.setGravity(Gravity.TOP);
        editText.setSelection(savedState.text.length());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        PinEntrySavedState savedState = new PinEntrySavedState(super.onSaveInstanceState());
        savedState.text = editText.getText().toString();
        return savedState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is consumed: it moves focus to the hidden field and asks the input
        // method to show the keyboard. Other actions get the default handling.
        if (event.getAction() != MotionEvent.ACTION_DOWN) return super.onTouchEvent(event);
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
        return true;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        // The listener is stored rather than set on this view, so what it reports are the hidden
        // field's focus changes.
        this.focusChangeListener = onFocusChangeListener;
    }

    public void setText(CharSequence text) {
        // Text longer than pinLength is cut to its first pinLength characters, and the text must
        // not be null.
        if (text.length() > pinLength) text = text.subSequence(0, pinLength);
        editText.setText(text);
    }

    @Override
    public boolean shouldDelayChildPressedState() { return false; }

    /**
     * Box that draws its digit as a TextView and, when selected, a filled bar indicatorHeight
     * pixels tall along its bottom edge in indicatorColor.
     */
    private class PinBoxView extends TextView {

        private Paint indicatorPaint;

        public PinBoxView(Context context) {
            this(context, null);
        }

        public PinBoxView(Context context, AttributeSet attrs) {
            this(context,attrs,0);
        }

        public PinBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            indicatorPaint = new Paint();
            indicatorPaint.setStyle(Paint.Style.FILL);
            indicatorPaint.setColor(indicatorColor);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (isSelected()) {
                canvas.drawRect(0, getHeight() - indicatorHeight, getWidth(), getHeight(), indicatorPaint);
            }
        }
    }

    /**
     * Holds the entered text. writeToParcel and the Parcel constructor must keep the same order:
     * superclass state first, then the text.
     */
    static class PinEntrySavedState extends BaseSavedState {

        String text;

        public PinEntrySavedState(Parcelable superState) {
            super(superState);
        }

        private PinEntrySavedState(Parcel in) {
            super(in);
            text = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(text);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild the state from a Parcel.
         */
        public static final Creator<PinEntrySavedState> CREATOR = new Creator<PinEntrySavedState>() {
            @Override
            public PinEntrySavedState createFromParcel(Parcel in) {
                return new PinEntrySavedState(in);
            }

            @Override
            public PinEntrySavedState[] newArray(int size) {
                return new PinEntrySavedState[size];
            }
        };

    }
}
