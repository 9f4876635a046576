/*
 * A callback taking a selected index that, by kind, either applies a text or number filter choice
 * to MainActivity or shows one page of a hero carousel. For the filter kinds, index 0 means no
 * choice and index n picks options.get(n-1). The choice is stored on the activity, the paint
 * action held in actionRef runs, and then MainActivity.applyOptions updates the host FilterOption
 * and TextView. The carousel kind wraps the index into the list and updates the shared indexRef
 * and the time in stateRef. It then shows the item, adding arrows and a swipe layer when there is
 * more than one page.
 */
package app.pelrobex.ui;

import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.pelrobex.MainActivity;

import java.io.Serializable;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class OptionSelector implements Function1 {
   // 0: text option, 1: number option, 2: carousel page
   public final int kind;
   public final Object host;
   public final List options;
   public final Serializable stateRef;
   public final MainActivity activity;
   public final Ref.IntRef indexRef;
   public final Ref.ObjectRef actionRef;
   public final Object extraView;

   /**
    * Used for kinds 0 and 1, where host is a FilterOption and extraView a TextView.
    */
   public OptionSelector(MainActivity activity, List options, Ref.ObjectRef actionRef, Ref.ObjectRef stateRef, Ref.IntRef indexRef, GridRowView host, TextView extraView, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.options = options;
      this.actionRef = actionRef;
      this.stateRef = stateRef;
      this.indexRef = indexRef;
      this.host = host;
      this.extraView = extraView;
   }

   /**
    * Carousel constructor: always kind 2, with a FrameLayout host, a GestureDetector in extraView
    * and a Ref.LongRef in stateRef; invoke casts the Object-typed fields back per kind.
    */
   public OptionSelector(Ref.IntRef indexRef, List options, Ref.LongRef stateRef, MainActivity activity, FrameLayout host, Ref.ObjectRef actionRef, GestureDetector extraView) {
      this.kind = 2;
      this.indexRef = indexRef;
      this.options = options;
      this.stateRef = stateRef;
      this.activity = activity;
      this.host = host;
      this.actionRef = actionRef;
      this.extraView = extraView;
   }

   @Override
   public final Object invoke(Object value) {
      int kind = this.kind;
      int selected = (Integer)value;
      switch (kind) {
         case 0: {
            String val;
            // Index 0 is the no-choice entry placed before the options, so e.g. selected 3 picks
            // options.get(2).
            if (selected == 0) {
               val = null;
            } else {
               val = (String)this.options.get(selected - 1);
            }
            MainActivity activity = this.activity;
            activity.selectedGenre = val;
            Object paint = this.actionRef.element;
            // An unset paint action fails here before applyOptions runs; the new value is already
            // stored on the activity by then.
            if (paint == null) {
               Intrinsics.throwUninitializedPropertyAccessException("paint");
               throw null;
            }
            ((Function0)paint).invoke();
            MainActivity.applyOptions((Ref.ObjectRef)this.stateRef, this.indexRef, (GridRowView)this.host, (TextView)this.extraView, activity);
            return Unit.INSTANCE;
         }

         case 1: {
            Integer number;
            if (selected == 0) {
               number = null;
            } else {
               number = (Integer)this.options.get(selected - 1);
            }
            MainActivity activity = this.activity;
            activity.selectedYear = number;
            Object paint = this.actionRef.element;
            if (paint == null) {
               Intrinsics.throwUninitializedPropertyAccessException("paint");
               throw null;
            }
            ((Function0)paint).invoke();
            MainActivity.applyOptions((Ref.ObjectRef)this.stateRef, this.indexRef, (GridRowView)this.host, (TextView)this.extraView, activity);
            return Unit.INSTANCE;
         }

         default: {
            List options = this.options;
            // wrap the requested page into the range of the list, also for negative values
            int rest = selected % options.size();
            // For example, with 5 options, -1 gives rest -1 and page 4, while 5 gives page 0. An
            // empty list would divide by zero, so options must be non-empty.
            int page = (options.size() + rest) % options.size();
            this.indexRef.element = page;
            ((Ref.LongRef)this.stateRef).element = System.currentTimeMillis();
            MediaItem3 item = (MediaItem3)options.get(this.indexRef.element);
            int current = this.indexRef.element;
            int size = options.size();
            MainActivity activity = this.activity;
            FrameLayout frame = (FrameLayout)this.host;
            activity.showHeroItem(frame, item, current, size);
            // A single page gets no arrows, no advance callback and no swipe layer.
            if (options.size() > 1) {
               Ref.ObjectRef showRef = this.actionRef;
               activity.heroAdvance = new GameFeedsCallback(showRef, this.indexRef, 2);
               if (activity.showsHeroArrows()) {
                  Object show = showRef.element;
                  if (show == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("show");
                     throw null;
                  }
                  // 8388611 and 8388613 are Android's Gravity.START and Gravity.END, so the ‹
                  // arrow steps by -1 at the start edge and the › arrow by +1 at the end edge.
                  frame.addView(MainActivity.makeHeroArrow(activity, this.indexRef, frame, "\u2039", -1, 8388611, (Function1)show));
                  Object showAgain = showRef.element;
                  if (showAgain == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("show");
                     throw null;
                  }
                  frame.addView(MainActivity.makeHeroArrow(activity, this.indexRef, frame, "\u203a", 1, 8388613, (Function1)showAgain));
               }

               View touchLayer = new View(activity);
               touchLayer.setLayoutParams(new FrameLayout.LayoutParams(-1, activity.dp(390)));
               touchLayer.setClickable(true);
               touchLayer.setOnTouchListener(new TouchSwipeListener(new Ref.FloatRef(), new Ref.FloatRef(), (GestureDetector)this.extraView));
               // Inserted at child index 1 rather than appended, so the arrows added just before
               // stay drawn in front of this 390 dp touch layer.
               frame.addView(touchLayer, 1);
            }

            return Unit.INSTANCE;
         }
      }
   }
}
