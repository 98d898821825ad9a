/*
 * Builds a list view row for at most one account. The constructor and updateAccountListView keep
 * only the first entry of the given list, as a subList, and set hasAccounts. getView then builds a
 * fresh row in code for that entry on every call. Subclasses supply the row background drawable
 * name and the default status text color. Taps on the status text reach onClick with the row
 * position in the view's tag, and go to the OnButtonClickListener set through setOnButtonClick.
 */
package app.login;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.bean.AccountBindBean;
import com.common.account.utils.LoginFormat;

import app.common.DensityUtil;
import app.login5.LoginHelper;
import resource.ResourceLookup;

import java.util.ArrayList;
import java.util.List;

public abstract class AccountBindAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<AccountBindBean> accountList;
    private OnButtonClickListener clickListener;
    /**
     * Stays 0 until a non-empty list is given, then becomes 1. getView shows the mark or status
     * for position 0 only when it is 1.
     */
    private int hasAccounts;

    /**
     * Keeps only the first account, as a subList(0,1) view backed by the caller's list rather than
     * a copy. With an empty list accountList stays null and hasAccounts stays 0.
     */
    public AccountBindAdapter(Context context, ArrayList<AccountBindBean> list, int resource) {
        this.context = context;
        if (!list.isEmpty()){
            accountList = list.subList(0,1);
            hasAccounts = 1;
        }

    }

    public List<AccountBindBean> getList() {
        return accountList;
    }

    @Override
    public int getCount() {
        // The list stays unset when the adapter was created with no accounts
        return accountList == null ? 0 : accountList.size();
    }

    /**
     * With no accounts accountList is null, but getCount then returns 0, so no position is
     * requested.
     */
    @Override
    public Object getItem(int position) {
        return accountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ignores convertView and builds a whole new row each time, so nothing from a recycled row
     * carries over. The ViewHolder is only stored as the row's tag. The row is 66dp tall and holds
     * a 56dp strip centered vertically, which leaves 5dp of white above and below ((66-56)/2).
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        RelativeLayout root = new RelativeLayout(context);
        ViewGroup.LayoutParams outParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        root.setBackgroundColor(Color.WHITE);
        outParams.height = DensityUtil.dip2px(context, 66);
        root.setLayoutParams(outParams);

        LinearLayout bg = new LinearLayout(context);
        bg.setOrientation(LinearLayout.HORIZONTAL);
        bg.setBackgroundResource(ResourceLookup.getIdByName("drawable", getItemBgName()));
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llParams.height = DensityUtil.dip2px(context, 56);
        llParams.addRule(RelativeLayout.CENTER_VERTICAL);
        root.addView(bg, llParams);
        ImageView imageView = new ImageView(context);

        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageViewParams.gravity = Gravity.CENTER_VERTICAL;
        imageViewParams.height = DensityUtil.dip2px(context, 30);
        imageViewParams.width = DensityUtil.dip2px(context, 30);
        imageViewParams.setMargins(DensityUtil.dip2px(context, 12), 0, 0, 0);
        bg.addView(imageView, imageViewParams);
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER_VERTICAL);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        // A single line with END ellipsizing and a 10-em maximum makes long names end in an
        // ellipsis instead of wrapping.
        name.setMaxEms(10);
        name.setTextColor(Color.BLACK);

        LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        flParams.gravity = Gravity.CENTER_VERTICAL;
        // Weight 1 gives the name all leftover width, which pushes the mark and the status text to
        // the right end of the strip.
        flParams.weight = 1;
        flParams.setMargins(DensityUtil.dip2px(context, 6), 0, 0, 0);
        bg.addView(name, flParams);

        // A 10x10dp view whose only content is its round drawable background. It serves as a mark
        // and starts invisible.
        TextView imageView2 = new TextView(context);
        imageView2.setGravity(Gravity.CENTER_VERTICAL);
        imageView2.setVisibility(View.INVISIBLE);
        imageView2.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_shape_round_bg_green"));
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mParams.gravity = Gravity.CENTER_VERTICAL;
        mParams.width = DensityUtil.dip2px(context, 10);
        mParams.height = DensityUtil.dip2px(context, 10);
        mParams.setMargins(0, 0, DensityUtil.dip2px(context, 20), 0);
        bg.addView(imageView2, mParams);

        TextView status = new TextView(context);
        status.setGravity(Gravity.CENTER_VERTICAL);
        status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        status.setTextColor(Color.parseColor("#FF3875F6"));

        // The position tag tells the click listener which row's status was tapped.
        status.setTag(position);
        status.setOnClickListener(this);
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tParams.gravity = Gravity.CENTER_VERTICAL;
        tParams.setMargins(0, 0, DensityUtil.dip2px(context, 10), 0);
        bg.addView(status, tParams);

        convertView = root;
        holder = new ViewHolder();
        holder.iconView = imageView;
        holder.titleView = name;
        holder.bindMarkView = imageView2;
        holder.statusView = status;
        convertView.setTag(holder);
        root.setId(position);

        holder.iconView.setBackgroundResource(accountList.get(position).getIconId());
        // Accounts whose type matches LoginFormat.TU's login type show localized text from
        // LoginHelper instead of their stored name.
        if (accountList.get(position).getType().equals(LoginFormat.TU.getLoginType())) {
            holder.titleView.setText(LoginHelper.getInstance().getText("jh_login_guest"));
        } else {
            holder.titleView.setText(accountList.get(position).getName());
        }
        holder.bindMarkView.setVisibility(View.VISIBLE);
        holder.statusView.setText(accountList.get(position).getStatus());
        // The status is red only when the account is both bound and isSf. Otherwise it takes the
        // subclass color.
        if (accountList.get(position).isBind() && accountList.get(position).isSf()) {
            holder.statusView.setTextColor(Color.RED);
        } else {
            holder.statusView.setTextColor(getTextStrColor());
        }
        AccountBindBean bean = (AccountBindBean) accountList.get(position);
        // These visibilities override the VISIBLE set above. For position 0 with an account, a
        // TU-type entry shows its status and hides the mark. Any other type shows the mark and
        // sets the status to GONE, so it takes no width. Every other case hides both but keeps
        // their space.
        if (position == 0 && hasAccounts == 1) {
            if (TextUtils.equals(LoginFormat.TU.getLoginType(),bean.getType())){
                holder.bindMarkView.setVisibility(View.INVISIBLE);
                holder.statusView.setVisibility(View.VISIBLE);
            }else {
                holder.bindMarkView.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
            }

        }else {
            holder.bindMarkView.setVisibility(View.INVISIBLE);
            holder.statusView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Uses the same first-entry rule as the constructor. An empty list leaves the previous account
     * in place, but the list is still told to redraw.
     */
    public void updateAccountListView(ArrayList<AccountBindBean> list, int id) {
        if (!list.isEmpty()) {
            this.accountList = list.subList(0,1);
            hasAccounts = 1;
        }
        notifyDataSetChanged();
    }

    /**
     * The drawable name that ResourceLookup resolves for each row's inner strip background.
     */
    public abstract String getItemBgName();

    /**
     * The status text color used unless the account is both bound and isSf.
     */
    public abstract int getTextStrColor();

    public interface OnButtonClickListener {
        public void onButtonClick(View view);
    }

    public void setOnButtonClick(OnButtonClickListener l) {
        this.clickListener = l;
    }

    /**
     * Handles taps on every row's status text. They go to the listener only if one is set;
     * otherwise they are only logged.
     */
    @Override
    public void onClick(View v) {
        Log.d("dai","onClick: ");
        if (clickListener != null) {
            clickListener.onButtonClick(v);
        }
    }

    /**
     * Holds references to a row's children. It is stored as the row's tag but never read back.
     */
    private class ViewHolder {
        private TextView bindMarkView;
        private ImageView iconView;
        private TextView statusView;
        private TextView titleView;

    }
}
