/*
 * Saves a view's parent state together with a map from string keys to Bundles so both survive
 * being written to a Parcel. writeToParcel writes the parent state, the entry count, all keys and
 * then all bundles, and the private constructor reads them back in that same order, so the two
 * must change together.
 */
package savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

public class ExtendableSavedState extends androidx.customview.view.AbsSavedState {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR;
    public final SimpleArrayMap<String, Bundle> states;

    static {
        // The framework may pass a class loader for the parent state; the one-argument form passes
        // null instead.
        CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
            @Override
            public ExtendableSavedState createFromParcel(Parcel parcel) {
                return new ExtendableSavedState(parcel, null);
            }

            @Override
            public ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
                return new ExtendableSavedState(parcel, classLoader);
            }

            @Override
            public ExtendableSavedState[] newArray(int size) {
                return new ExtendableSavedState[size];
            }
        };
    }

    private ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int count = parcel.readInt();
        String[] keys = new String[count];
        // The key array is sized from the count read just before, as readStringArray expects an
        // array whose length matches what was written.
        parcel.readStringArray(keys);
        Bundle[] bundles = new Bundle[count];
        parcel.readTypedArray(bundles, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(count);
        for (int index = 0; index < count; index++) {
            this.states.put(keys[index], bundles[index]);
        }
    }

    public ExtendableSavedState(Parcelable parcelable) {
        super(parcelable);
        this.states = new SimpleArrayMap<>();
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        int size = this.states.size();
        parcel.writeInt(size);
        String[] keys = new String[size];
        Bundle[] bundles = new Bundle[size];
        // Keys and values are copied at the same index so pairs line up on reading; with two
        // entries the parcel holds 2, then two keys, then two bundles.
        for (int index = 0; index < size; index++) {
            keys[index] = this.states.keyAt(index);
            bundles[index] = this.states.valueAt(index);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(bundles, 0);
    }
}
