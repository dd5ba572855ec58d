/*
 * Shows the entries of a ChoiceList in a full-window popup centred over a ViewPager, and hands the
 * tapped ChoiceItem to an ItemSelectionListener before dismissing. The constructor creates an
 * empty ChoiceList that callers fill through getItems(). showPopup() then inflates the content,
 * wires the scrim and a RecyclerView whose ItemAdapter holds that same list instance, and shows
 * the window. Rows therefore reflect whatever entries the list holds when they are bound.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.dialogs;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.choices.ChoiceList;
import obnotix.android.shared.minipiano.helper.ScrimHelper;

public final class AnchoredListPopup extends PopupWindow {
   private FragmentActivity activity;
   private ViewPager anchor;
   private ChoiceList items;
   private ItemSelectionListener listener;
   private ScrimHelper scrimHelper;

   public AnchoredListPopup(FragmentActivity activity, ViewPager anchor, ItemSelectionListener listener) {
      // MATCH_PARENT in both directions makes the popup cover the whole window, so the scrim can
      // catch taps anywhere outside the list.
      super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      this.activity = activity;
      this.anchor = anchor;
      this.items = new ChoiceList(activity);
      this.listener = listener;
      this.setAnimationStyle(R.style.a);
   }

   public final ChoiceList getItems() {
      return this.items;
   }

   public final void showPopup() {
      // Inflated with a null parent, so the popup's size comes from the constructor's layout
      // params rather than the layout root.
      View popupView = LayoutInflater.from(this.activity).inflate(R.layout.e, null);
      // A new ScrimHelper is made on every showPopup() call and replaces the previous one in the
      // field.
      this.scrimHelper = new ScrimHelper(popupView.findViewById(R.id.bn));
      // Tapping the scrim closes the popup
      this.scrimHelper.enableScrim(view -> dismiss());
      RecyclerView recyclerView = popupView.findViewById(R.id.bj);
      recyclerView.setAdapter(new AnchoredListPopup.ItemAdapter(this.items, this.listener));
      recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
      this.setContentView(popupView);
      // The anchor serves only as the window to attach to: Gravity.CENTER with zero offsets places
      // the popup in the middle regardless of the anchor's position.
      this.showAtLocation(this.anchor, Gravity.CENTER, 0, 0);
   }

   final class ItemAdapter extends RecyclerView.Adapter {
      ChoiceList items;
      ItemSelectionListener listener;

      @Override
      public final int getItemCount() {
         // An empty ChoiceList yields zero rows, and the popup still shows with just the scrim.
         return this.items.getChoices().size();
      }

      @Override
      public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(AnchoredListPopup.this.activity).inflate(R.layout.d, parent, false);
         return new ItemViewHolder(view);
      }

      @Override
      public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
         ItemViewHolder holder = (ItemViewHolder) viewHolder;
         ChoiceList.ChoiceItem item = this.items.getChoices().get(position);
         holder.label.setText(item.label);
         holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // The item is looked up again by the bound position when tapped, then the listener
               // runs before the popup closes.
               listener.onItemSelected(items.getChoices().get(position));
               AnchoredListPopup.this.dismiss();
            }
         });
      }

      public ItemAdapter(ChoiceList items, ItemSelectionListener listener) {
         this.items = items;
         this.listener = listener;
      }
   }

   private final class ItemViewHolder extends RecyclerView.ViewHolder {
      private AnchoredListPopup owner;
      public TextView label;

      public ItemViewHolder(View view) {
         super(view);
         this.owner = AnchoredListPopup.this;
         this.label = view.findViewById(R.id.as);
      }
   }

   public interface ItemSelectionListener {
      void onItemSelected(ChoiceList.ChoiceItem item);
   }
}
