package cardview;

/**
 * Integer attribute identifiers for card styling, kept as public constants for code that reads
 * card attributes.
 */
public final class CardViewAttrs {

  public static final int cardBackgroundColor = 2130968672;

  public static final int cardCornerRadius = 2130968673;

  public static final int cardElevation = 2130968674;

  public static final int cardMaxElevation = 2130968675;

  public static final int cardPreventCornerOverlap = 2130968676;

  public static final int cardUseCompatPadding = 2130968677;

  public static final int cardViewStyle;

  public static final int contentPadding = 2130968756;

  public static final int contentPaddingBottom = 2130968757;

  public static final int contentPaddingLeft = 2130968758;

  public static final int contentPaddingRight = 2130968759;

  public static final int contentPaddingTop = 2130968760;

  static {
    // Assigned in a static block rather than an initializer, so cardViewStyle is not a
    // compile-time constant and is read at run time instead of being inlined into callers.
    cardViewStyle = 2130968678;
  }
}
