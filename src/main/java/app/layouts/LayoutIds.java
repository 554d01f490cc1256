package app.layouts;

public abstract class LayoutIds
{
    /**
     * Literal id; it must equal the generated resource value it refers to.
     */
    public static final int layoutId=2131427359;
}
