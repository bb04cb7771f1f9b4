package app.keyboard.actions;

// Attribute ids of a styleable: three framework attributes and one app attribute.
public final class AttrIds {
    /**
     * Kept in ascending order, as obtainStyledAttributes expects. Indexes into the result follow
     * these positions.
     */
    public static final int[] attrs = {android.R.attr.fadingEdgeLength, android.R.attr.divider,
            android.R.attr.requiresFadingEdge, 2130837676};
}
