/*
 * Shows one icon per login-type string in a RecyclerView and reports taps on those icons. At bind
 * time each string is looked up in LoginAdapterManager, and its icon bean's name is resolved to a
 * drawable id. The adapter itself is the click listener for every icon. It finds the tapped row
 * through the RecyclerView captured on attach and passes that row's string to the registered
 * ItemClickListener.
 */
package app.login.ui.othertype.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.login.ui.R;

import java.util.List;

import resource.ResourceLookup;

public class LoginOtherTypeAdapter extends RecyclerView.Adapter<LoginOtherTypeAdapter.IconViewHolder> implements View.OnClickListener {
    public Context context;
    private ItemClickListener itemClickListener;
    private RecyclerView recyclerView;
    private List<String> items;

    public LoginOtherTypeAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for onClick, which needs it to map a tapped view back to a row.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        // The listener sits on the icon, so its parent is the row view. The position is -1 when
        // that row has no layout position, and the check below then skips the callback.
        int position = recyclerView.getChildLayoutPosition((View) v.getParent());
        if (itemClickListener != null && position >= 0) {
            itemClickListener.onItemClick(recyclerView, v, position, items.get(position));
        }
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int rowNum) {
        String login = items.get(rowNum);
        AbstractLoginAdapter adapter = LoginAdapterManager.getInstance().getAdapter(login);
        // Without an adapter or icon bean, the holder's icon is cleared and its click listener
        // removed.
        if (adapter != null && adapter.getIconBean() != null) {
            int src = ResourceLookup.getIdByName("drawable", adapter.getIconBean().getIconName());
            holder.icon.setImageResource(src);
            holder.icon.setOnClickListener(this);
        } else {
            holder.icon.setImageDrawable(null);
            holder.icon.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public LoginOtherTypeAdapter.IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the parent
        // without adding it, because the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.login_main_other_type_item, parent, false);
        return new LoginOtherTypeAdapter.IconViewHolder(view);
    }

    public int getItemCount() { return items.size(); }


    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, String login);
    }
    static class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public IconViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.login_other_type_img);
        }
    }
}
