/*
 * Wraps a Google Mobile Ads size object and forwards width, height, equality, hashing and text
 * form to it; the preset constants each build their delegate from a fixed width and height pair.
 */
package ads;

@Deprecated
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50, "mb");
    public static final AdSize FLUID = new AdSize(-1, -2, "mb");
    public static final AdSize FULL_BANNER = new AdSize(468, 60, "as");
    public static final AdSize LEADERBOARD = new AdSize(728, 90, "as");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "as");
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "as");
    private final com.google.android.gms.ads.AdSize delegate;

    private AdSize(int width, int height, String format) {
        this(new com.google.android.gms.ads.AdSize(width, height));
    }

    public AdSize(com.google.android.gms.ads.AdSize size) {
        this.delegate = size;
    }

    public final int getHeight() {
        return this.delegate.getHeight();
    }

    public final int getWidth() {
        return this.delegate.getWidth();
    }

    /**
     * Equality ignores the wrapper and compares delegates, so a wrapper made through the public
     * constructor equals a preset whose delegate matches; hashCode uses the same delegate to keep
     * the two consistent.
     */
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
