package androidx.coordinatorlayout;

public final class R {
  private R() {}

  public static final class attr {
    public static final int coordinatorLayoutStyle = 2130968926;

    public static final int keylines = 2130969207;

    public static final int layout_anchor = 2130969218;

    public static final int layout_anchorGravity = 2130969219;

    public static final int layout_behavior = 2130969220;

    public static final int layout_dodgeInsetEdges = 2130969269;

    public static final int layout_insetEdge = 2130969279;

    public static final int layout_keyline = 2130969280;

    public static final int statusBarBackground = 2130969646;

    private attr() {}
  }

  public static final class id {
    public static final int bottom = 2131361903;

    public static final int end = 2131362008;

    public static final int left = 2131362074;

    public static final int none = 2131362159;

    public static final int right = 2131362202;

    public static final int start = 2131362283;

    public static final int top = 2131362331;

    private id() {}
  }

  public static final class style {
    public static final int Widget_Support_CoordinatorLayout = 2131952768;

    private style() {}
  }

  public static final class styleable {
    public static final int[] CoordinatorLayout;

    public static final int CoordinatorLayout_keylines = 0;

    public static final int CoordinatorLayout_statusBarBackground = 1;

    public static final int[] CoordinatorLayout_Layout;

    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

    public static final int CoordinatorLayout_Layout_layout_anchor = 1;

    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

    public static final int CoordinatorLayout_Layout_layout_behavior = 3;

    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

    public static final int CoordinatorLayout_Layout_layout_keyline = 6;

    static {
      int[] coordinatorLayoutAttrs = new int[2];
      coordinatorLayoutAttrs[0] = 2130969207;
      coordinatorLayoutAttrs[1] = 2130969646;
      CoordinatorLayout = coordinatorLayoutAttrs;
      int[] coordinatorLayoutLayoutAttrs = new int[7];
      coordinatorLayoutLayoutAttrs[0] = 16842931;
      coordinatorLayoutLayoutAttrs[1] = 2130969218;
      coordinatorLayoutLayoutAttrs[2] = 2130969219;
      coordinatorLayoutLayoutAttrs[3] = 2130969220;
      coordinatorLayoutLayoutAttrs[4] = 2130969269;
      coordinatorLayoutLayoutAttrs[5] = 2130969279;
      coordinatorLayoutLayoutAttrs[6] = 2130969280;
      CoordinatorLayout_Layout = coordinatorLayoutLayoutAttrs;
    }

    private styleable() {}
  }
}
