/*
 * Adapter for a spinner-style list of Option values. getView draws the closed control as a
 * resource label followed by the option name, and getDropDownView draws each open row and
 * highlights the current selection. Callers keep the highlight in step through setSelected.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import obnotix.android.shared.minipiano.R;

public final class OptionAdapter<T extends obnotix.android.shared.minipiano.songs.dialog.Option> extends android.widget.BaseAdapter {
  @org.jetbrains.annotations.NotNull()
  private final android.content.Context context;
  @org.jetbrains.annotations.NotNull()
  private final java.util.List<T> options;
  @org.jetbrains.annotations.NotNull()
  private T selected;
  private boolean highlightSelected;
  
  public OptionAdapter(@org.jetbrains.annotations.NotNull()
  android.content.Context context, @org.jetbrains.annotations.NotNull()
  java.util.List<? extends T> options, @org.jetbrains.annotations.NotNull()
  T selected, boolean highlightSelected) {
    super();
    this.context = context;
    // The caller's list is kept by reference, not copied, so later changes to it change getCount
    // and every row.
    this.options = (java.util.List<T>) options;
    this.selected = selected;
    this.highlightSelected = highlightSelected;
  }
  
  @org.jetbrains.annotations.NotNull()
  public final android.content.Context getContext() {
    return context;
  }
  
  @org.jetbrains.annotations.NotNull()
  public final java.util.List<T> getOptions() {
    return options;
  }
  
  /**
   * Only the stored value changes and nothing here notifies the adapter, so open rows show the new
   * highlight when getDropDownView next draws them.
   */
  public final void setSelected(@org.jetbrains.annotations.NotNull()
  T selected) {
    this.selected = selected;
  }
  
  @java.lang.Override()
  public final int getCount() {
    return options.size();
  }
  
  @java.lang.Override()
  public final android.view.View getDropDownView(int position, @org.jetbrains.annotations.Nullable()
  android.view.View convertView, @org.jetbrains.annotations.Nullable()
  android.view.ViewGroup parent) {
    // A passed-in row is reused and a new one is inflated only when none is given. Text and color
    // are set on every call, so a reused row never keeps an old highlight.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.L, parent, false);
    }
    TextView nameView = convertView.findViewById(R.id.bO);
    T option = options.get(position);
    // areEqual is null-safe and compares with equals, so an equal but distinct instance still
    // counts as selected.
    boolean isSelected = Intrinsics.areEqual(selected, option);
    nameView.setText(option.displayName(context));
    // The selected option is drawn brighter than the others
    nameView.setTextColor(Color.parseColor(isSelected ? "#DEFFFFFF" : "#8AFFFFFF"));
    return convertView;
  }
  
  @java.lang.Override()
  public final android.view.View getView(int position, @org.jetbrains.annotations.Nullable()
  android.view.View convertView, @org.jetbrains.annotations.Nullable()
  android.view.ViewGroup parent) {
    // Unlike the drop-down rows, this view is inflated fresh on every call and convertView is
    // ignored.
    View view = LayoutInflater.from(context).inflate(R.layout.M, parent, false);
    TextView labelView = view.findViewById(R.id.bP);
    TextView nameView = view.findViewById(R.id.bO);
    labelView.setText(context.getResources().getString(R.string.gS) + ":");
    nameView.setText(options.get(position).displayName(context));
    return view;
  }
  
  @java.lang.Override()
  @org.jetbrains.annotations.NotNull()
  public final java.lang.Object getItem(int position) {
    return options.get(position);
  }
  
  @java.lang.Override()
  public final long getItemId(int position) {
    return options.get(position).getId();
  }
}
