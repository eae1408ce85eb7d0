package unnamed;

/**
 * Display metrics for Dimension's absolute units.
 */
final class DisplayInfo
{
    static final int pixelsPerInch = 96;
}
