package ui.fragment;

/**
 * Blanks every axis label in all modes.
 */
public final class EmptyAxisFormatter extends u0.b_2 {
   public final int mode;

   public EmptyAxisFormatter(int mode) {
      this.mode = mode;
   }

   @Override
   public final String a(float value) {
      switch(this.mode) {
      case 0:
      default:
         return "";
      }
   }
}
