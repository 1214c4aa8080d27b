package app.practice;

public final class ResultDialogComposables {
   public static final ResultDialogComposables INSTANCE = new ResultDialogComposables();
   /**
    * Created once at class load and shared. Each numeric key equals the id its content passes to
    * its trace call.
    */
   public static n2.q_2 replayButtonContent = N.c_2.c(-1827399057, false, ReplayButtonContent.INSTANCE);
   public static n2.q_2 backButtonContent = N.c_2.c(66934829, false, BackButtonContent.INSTANCE);
   public static n2.p_2 titleContent = N.c_2.c(1013118472, false, TitleContent.INSTANCE);

   public final n2.q_2 getReplayButtonContent() {
      return replayButtonContent;
   }

   public final n2.q_2 getBackButtonContent() {
      return backButtonContent;
   }

   public final n2.p_2 getTitleContent() {
      return titleContent;
   }
}
