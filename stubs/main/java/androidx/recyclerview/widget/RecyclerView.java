// Stand-in for androidx's RecyclerView: only its ViewHolder, which the components extend.
package androidx.recyclerview.widget;

import android.view.View;

public class RecyclerView {
  public abstract static class ViewHolder {
    public final View itemView;

    public ViewHolder(View itemView) {
      this.itemView = itemView;
    }
  }
}
