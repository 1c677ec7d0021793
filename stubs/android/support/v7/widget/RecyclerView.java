/*
 * Imitates the support RecyclerView on a platform GridView, taking columns from the layout manager
 * and reusing holders kept in each item view's tag.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's RecyclerView, which no registry here serves: a scrolling grid
 * on the platform's GridView. The layout manager sets the number of columns, the adapter's holders
 * are created, recycled and bound through a platform adapter, and each item decoration spaces the
 * item views.
 */
public class RecyclerView extends GridView {
    public static final int NO_POSITION = -1;

    private final List<ItemDecoration> itemDecorations = new ArrayList<ItemDecoration>();

    public RecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /** The grid's cells already take their size from its columns. */
    public void setHasFixedSize(final boolean hasFixedSize) {
    }

    public void setLayoutManager(final LayoutManager layout) {
        setNumColumns(layout.columns);
    }

    public void addItemDecoration(final ItemDecoration decoration) {
        itemDecorations.add(decoration);
    }

    public void setAdapter(final Adapter adapter) {
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(final int position) {
                return null;
            }

            @Override
            public long getItemId(final int position) {
                return position;
            }

            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                final ViewHolder holder;
                if (convertView == null) {
                    // Always view type 0, unlike the support RecyclerView, which asks the
                    // adapter's getItemViewType.
                    holder = adapter.onCreateViewHolder(RecyclerView.this, 0);
                    holder.itemView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                final Rect offsets = new Rect();
                for (final ItemDecoration decoration : itemDecorations) {
                    final Rect itemOffsets = new Rect();
                    decoration.getItemOffsets(itemOffsets, holder.itemView, RecyclerView.this);
                    offsets.left += itemOffsets.left;
                    offsets.top += itemOffsets.top;
                    offsets.right += itemOffsets.right;
                    offsets.bottom += itemOffsets.bottom;
                }
                // Decoration offsets become padding, replacing the item view's own; the support
                // RecyclerView applies them outside the view instead.
                holder.itemView.setPadding(offsets.left, offsets.top, offsets.right, offsets.bottom);
                return holder.itemView;
            }
        });
    }

    public abstract static class Adapter {
        public abstract int getItemCount();

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    }

    public abstract static class ViewHolder {
        public final View itemView;

        int position = NO_POSITION;

        public ViewHolder(final View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        /** The number of columns the items are laid out in. */
        int columns = 1;
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent) {
        }
    }
}
