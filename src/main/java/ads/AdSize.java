package ads;

import com.google.android.gms.ads.e_2;

@Deprecated
public final class AdSize {
    /**
     * Width and height pass straight to the delegate, so equality, hashing and the reported size
     * all come from these two numbers.
     */
    public static final AdSize BANNER = new AdSize(320, 50, "mb");
    public static final AdSize FLUID = new AdSize(-1, -2, "mb");
    public static final AdSize FULL_BANNER = new AdSize(468, 60, "as");
    public static final AdSize LEADERBOARD = new AdSize(728, 90, "as");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "as");
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "as");
    private final e_2 delegate;

    private AdSize(int width, int height, String format) {
        this(new e_2(width, height));
    }

    public AdSize(e_2 size) {
        this.delegate = size;
    }

    public final int getHeight() {
        return this.delegate.b();
    }

    /**
     * Width is read from a() and height from b(); swapping these would transpose every size.
     */
    public final int getWidth() {
        return this.delegate.a();
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof AdSize)) {
            return false;
        }
        return this.delegate.equals(((AdSize) object).delegate);
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }
}
