/*
 * Coroutine body that reads the rows JSON from MainActivity and turns it into a list of SnapRow,
 * one for each row that has at least one item with a usable id. create makes a fresh instance bound to
 * a new continuation, invoke starts it by calling invokeSuspend, and invokeSuspend does all the parsing in one pass without
 * suspending. Unlike RowTask, it builds data only, touches no views, and keeps rows in JSON array
 * order.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class RowsFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MainActivity activity;

   public RowsFetchCoroutine(MainActivity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) { return new RowsFetchCoroutine(this.activity, continuation); }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((RowsFetchCoroutine)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         ResultKt.throwOnFailure(result);
         String json = this.activity.readRowsJson();
         // With no JSON it returns CollectionsKt.emptyList() instead of a list.
         if (json == null) {
            return CollectionsKt.emptyList();
         }

         JSONArray array = new JSONArray(json);
         IntRange range = RangesKt.until(0, array.length());
         ArrayList rows = new ArrayList<>();
         Iterator indices = range.iterator();

         while (((IntProgressionIterator) indices).hasNext()) {
            JSONObject rs = array.getJSONObject(((IntProgressionIterator) indices).nextInt());
            JSONArray items = rs.getJSONArray("items");
            IntRange itemRange = RangesKt.until(0, items.length());
            ArrayList parsed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemRange, 10));
            Iterator itemIndices = itemRange.iterator();

            while (((IntProgressionIterator) itemIndices).hasNext()) {
               JSONObject i = items.getJSONObject(((IntProgressionIterator) itemIndices).nextInt());
               Intrinsics.checkNotNullExpressionValue(i, "getJSONObject(...)");
               String id = i.optString("id");
               Intrinsics.checkNotNullExpressionValue(id, "optString(...)");
               String type = i.optString("type", "movie");
               Intrinsics.checkNotNullExpressionValue(type, "optString(...)");
               String name = i.optString("name");
               Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
               String it = i.optString("poster");
               String poster = StringsKt.isBlank(it) ? null : it;
               String description = i.optString("description");
               String desc = StringsKt.isBlank(description) ? null : description;
               parsed.add(new MediaItem3(id, type, name, poster, desc));
            }

            ArrayList valid = new ArrayList<>();
            for (Object element : parsed) {
               if (!StringsKt.isBlank(((MediaItem3)element).id)) {
                  valid.add(element);
               }
            }

            SnapRow row = null;
            // slot and label are read only for rows with usable items, so an empty row lacking
            // them is skipped instead of failing.
            if (!valid.isEmpty()) {
               // getInt and getString throw JSONException when the key is missing, and that ends
               // the whole fetch through the catch below.
               int slot = rs.getInt("slot");
               String label = rs.getString("label");
               Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
               row = new SnapRow(slot, label, valid);
            }

            if (row != null) {
               rows.add(row);
            }
         }

         return rows;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // rethrows checked exceptions without wrapping them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
