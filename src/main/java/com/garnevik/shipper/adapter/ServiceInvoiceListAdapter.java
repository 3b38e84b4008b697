/*
 * Shows invoice details in reusable rows. Each row has the company name on the first line, then
 * the tax number and address joined by a comma, the creation time and a cancel button. Cancel taps
 * reach the host through ServiceInvoiceListAdapterListener, carrying the row's id. Image display
 * options are prepared once in the constructor.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.ServiceInvoiceEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garnevik.shipper.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ServiceInvoiceListAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null, in which case tapping cancel does nothing.
     */
    ServiceInvoiceListAdapterListener listAdapterListener =null;
    DisplayImageOptions options;
    private List<ServiceInvoiceEntity> specialOrderEntities;
    public ServiceInvoiceListAdapter(Context context, List<ServiceInvoiceEntity> specialTrafficHistoryListInfoEntities, ServiceInvoiceListAdapterListener listAdapterListener) {
        this.context = context;
        this.specialOrderEntities = specialTrafficHistoryListInfoEntities;
        this.listAdapterListener=listAdapterListener;
        initDispayImage();
    }
    void initDispayImage(){
        // Loading, empty-URI and failure states all share one placeholder drawable. Memory and
        // disk caching are on, EXIF orientation is respected and the corner radius is 15 pixels.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.download_err)
                .showImageForEmptyUri(R.drawable.download_err)
                .showImageOnFail(R.drawable.download_err)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(15))
                .build();
    }
    @Override
    public int getCount() {
        return specialOrderEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return specialOrderEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The invoice row layout is inflated only when there is no view to recycle. Company,
        // tax-number and address text and the cancel listener are then set anew on each bind.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.service_invoice_list_item, parent, false);
        }

        TextView tvOriginAddr = (TextView) convertView.findViewById(R.id.tvAddrStart);
        TextView tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
        TextView tvlocation = (TextView) convertView.findViewById(R.id.tv_loc);
        TextView tvCancel = (TextView) convertView.findViewById(R.id.tv_cancel);

        tvOriginAddr.setText(specialOrderEntities.get(position).getCompany_name() );
        // The tax number comes first and the address second, separated by a single comma with no
        // space.
        tvInfo.setText(specialOrderEntities.get(position).getTax_num()+","+specialOrderEntities.get(position).getAddress());

        // The stored entry date is a millisecond timestamp string. It is turned into a Date and
        // shown as year-month-day hour:minute in the default time zone. A value that is not a
        // number makes parseLong throw, and the catch lets binding continue.
        if (!specialOrderEntities.get(position).getEntry_date().isEmpty()) {
            try {
                Date n_date = new Date(Long.parseLong(specialOrderEntities.get(position).getEntry_date()));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String st_time = format.format(n_date);
                tvlocation.setText(st_time);
            } catch (Exception e) {
            }
        }

        // Capturing the id per bind, together with replacing the click listener, ties each tap to
        // the invoice currently shown in that recycled row.
        final String uid=specialOrderEntities.get(position).getId();

        tvCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(listAdapterListener!=null){
                    listAdapterListener.cancel(uid);
                }
            }
        });
        return convertView;
    }

    /**
     * Callback for the host. cancel is given the id of the invoice row whose cancel button was
     * pressed.
     */
    public interface ServiceInvoiceListAdapterListener {
        public void cancel(String uid);
    }
}
