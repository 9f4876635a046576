/*
 * Coroutine body that reads the rows JSON from MainActivity and turns it into a list of SnapRow,
 * one for each row that has at least one item with a usable id. h makes a fresh instance bound to
 * a new continuation, f starts it by calling j, and j does all the parsing in one pass without
 * suspending. Unlike RowTask, it builds data only, touches no views, and keeps rows in JSON array
 * order.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RowsFetchCoroutine extends D1.j_2 implements I1.p_2 {
   public final MainActivity activity;

   public RowsFetchCoroutine(MainActivity activity, B1.d_2 continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final B1.d_2 h(Object value, B1.d_2 continuation) { return new RowsFetchCoroutine(this.activity, continuation); }

   @Override
   public final Object f(Object scope, Object continuation) {
      return ((RowsFetchCoroutine)this.h((Q1.x_2)scope, (B1.d_2)continuation)).j(w1.j_2.c);
   }

   @Override
   public final Object j(Object result) {
      try {
         g2.d_2.V(result);
         boolean flag = MainActivity.staticFlag;
         String json = this.activity.readRowsJson();
         // With no JSON it returns x1.p_2.a instead of a list.
         if (json == null) {
            return x1.p_2.a;
         }

         JSONArray array = new JSONArray(json);
         M1.a_2 range = g2.d_2.Y(0, array.length());
         ArrayList rows = new ArrayList<>();
         Iterator indices = range.iterator();

         while (((M1.b_2) indices).c) {
            JSONObject rs = array.getJSONObject(((M1.b_2) indices).a());
            JSONArray items = rs.getJSONArray("items");
            M1.a_2 itemRange = g2.d_2.Y(0, items.length());
            ArrayList parsed = new ArrayList<>(x1.j_2.N(itemRange, 10));
            Iterator itemIndices = itemRange.iterator();

            while (((M1.b_2) itemIndices).c) {
               JSONObject i = items.getJSONObject(((M1.b_2) itemIndices).a());
               J1.j_2.d("getJSONObject(...)", i);
               String id = i.optString("id");
               J1.j_2.d("optString(...)", id);
               String type = i.optString("type", "movie");
               J1.j_2.d("optString(...)", type);
               String name = i.optString("name");
               J1.j_2.d("optString(...)", name);
               String it = i.optString("poster");
               String poster = P1.l_2.j0(it) ? null : it;
               String description = i.optString("description");
               String desc = P1.l_2.j0(description) ? null : description;
               parsed.add(new MediaItem3(id, type, name, poster, desc));
            }

            ArrayList valid = new ArrayList<>();
            for (Object element : parsed) {
               if (!P1.l_2.j0(((MediaItem3)element).id)) {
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
               J1.j_2.d("getString(...)", label);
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
