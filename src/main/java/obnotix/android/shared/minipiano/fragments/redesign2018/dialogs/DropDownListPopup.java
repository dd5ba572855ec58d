/*
 * Shows the entries of a ChoiceList as a wrap-content drop-down under an anchor view, and passes
 * the tapped entry's label as a String to OnComplete before dismissing. The list is created empty
 * in the constructor and reached through getEntries(). show() inflates the content, binds a
 * RecyclerView to a DropDownItemAdapter over that same list, and attaches the popup below the
 * anchor. Unlike AnchoredListPopup, this popup hands over only the label text, not the ChoiceItem.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.choices.ChoiceList;
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;

public final class DropDownListPopup extends PopupWindow {
   private PianoFragmentActivity host;
   private View anchor;
   private ChoiceList items;
   private OnComplete listener;

   public DropDownListPopup(PianoFragmentActivity host, View anchor, OnComplete listener) {
      // WRAP_CONTENT lets the drop-down size itself to its rows instead of covering the window.
      super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      this.host = host;
      this.anchor = anchor;
      // Starts empty; callers fill it through getEntries() before show().
      this.items = new ChoiceList(host);
      this.listener = listener;
      // A non-focusable popup does not take input focus from the window beneath it while shown.
      this.setFocusable(false);
   }

   public final ChoiceList getEntries() {
      return this.items;
   }

   public final void show() {
      View popupView = LayoutInflater.from(this.host).inflate(R.layout.f, null);
      RecyclerView recyclerView = popupView.findViewById(R.id.bj);
      recyclerView.setAdapter(new DropDownListPopup.DropDownItemAdapter(this.items, this.listener));
      recyclerView.setLayoutManager(new LinearLayoutManager(this.host, LinearLayoutManager.VERTICAL, false));
      // The content view is replaced on each show() call, so a fresh adapter is built every time.
      this.setContentView(popupView);
      this.update();
      // Keep the popup in immersive fullscreen mode
      this.getContentView().setSystemUiVisibility(5894);
      // Places the popup directly below the anchor with no x or y offset; the compat helper takes
      // a gravity argument, here 0.
      PopupWindowCompat.showAsDropDown(this, this.anchor, 0, 0, 0);
   }

   final class DropDownItemAdapter extends RecyclerView.Adapter {
      ChoiceList items;
      DropDownListPopup.OnComplete listener;

      @Override
      public final int getItemCount() {
         return this.items.getChoices().size();
      }

      @Override
      public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(DropDownListPopup.this.host).inflate(R.layout.v, parent, false);
         return new DropDownListPopup.DropDownItemViewHolder(view);
      }

      @Override
      public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
         DropDownListPopup.DropDownItemViewHolder holder = (DropDownListPopup.DropDownItemViewHolder) viewHolder;
         ChoiceList.ChoiceItem item = this.items.getChoices().get(position);
         holder.label.setText(item.label);
         holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // The label is converted with toString() so the listener receives plain text; the
               // popup is dismissed only after the callback returns.
               listener.onComplete(items.getChoices().get(position).label.toString());
               DropDownListPopup.this.dismiss();
            }
         });
      }

      public DropDownItemAdapter(ChoiceList items, DropDownListPopup.OnComplete listener) {
         this.items = items;
         this.listener = listener;
      }
   }

   private final class DropDownItemViewHolder extends RecyclerView.ViewHolder {
      private DropDownListPopup owner;
      public TextView label;

      public DropDownItemViewHolder(View view) {
         super(view);
         this.owner = DropDownListPopup.this;
         this.label = view.findViewById(R.id.as);
      }
   }

   /** Receives the label of the chosen entry. */
   public interface OnComplete {
      void onComplete(String label);
   }
}
