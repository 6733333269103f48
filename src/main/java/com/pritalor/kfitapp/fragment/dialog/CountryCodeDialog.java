/*
 * Shows a list of countries in a dialog, reports the tapped country's dialling code to a listener,
 * then closes. onAttach looks for the listener first in the host context and then in the parent
 * fragment, and keeps it through a weak reference. onItemClick reads the listener back and calls
 * onCountryCodeSelected only for PhoneUtil.Country rows. CountryListAdapter fills each row with a
 * name and a plus-prefixed code, reusing row views through a view holder.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.util.PhoneUtil;
import com.pritalor.kfitapp.util.Utils;
import com.pritalor.kfitapp.util.ViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;

public class CountryCodeDialog extends DialogFragment implements AdapterView.OnItemClickListener {

	@BindView(R.id.list) ListView list;

	/**
	 * The listener is held weakly, so the dialog does not keep it reachable. The reference may
	 * hold null, in which case a tap only dismisses the dialog.
	 */
	private WeakReference<ICountryCodeDialogListener> mReference;

	public static CountryCodeDialog newInstance() {
		CountryCodeDialog countryCodeDialog = new CountryCodeDialog();
		return countryCodeDialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_country_code, container, false);
		ButterKnife.bind(this, view);
		list.setAdapter(new CountryListAdapter(getActivity(), R.layout.fragment_dialog_country_code, PhoneUtil.getAllCountries()));
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			int width = Utils.getScreenDimension(getActivity()).widthPixels - ((int) getResources().getDimension(R.dimen.size_20)) * 2;
			// The window is sized to the screen less one size_20 margin on each side horizontally
			// and three margins in total vertically.
			int height = Utils.getScreenDimension(getActivity()).heightPixels - ((int) getResources().getDimension(R.dimen.size_20)) * 3;
			dialog.getWindow().setLayout(width, height);

			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Fragment parent = getParentFragment();

		// The host context takes priority over the parent fragment when both implement the
		// listener.
		if (context instanceof ICountryCodeDialogListener) {
			mReference = new WeakReference<>((ICountryCodeDialogListener) context);
		} else if (parent instanceof ICountryCodeDialogListener) {
			mReference = new WeakReference<>((ICountryCodeDialogListener) parent);
		} else {
			mReference = new WeakReference<>(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ICountryCodeDialogListener listener = mReference.get();
		if (listener != null) {
			Object item = parent.getAdapter().getItem(position);
			if (item instanceof PhoneUtil.Country) {
				listener.onCountryCodeSelected(((PhoneUtil.Country) item).getCountryCode());
			}
		}
		// The dialog dismisses on every tap, whether or not a listener received a code.
		dismiss();
	}

	public interface ICountryCodeDialogListener {
		void onCountryCodeSelected(int countryCode);
	}

	static class CountryListAdapter extends ArrayAdapter<PhoneUtil.Country> {
		private final List<PhoneUtil.Country> mCountries;

		public CountryListAdapter(Context context, @LayoutRes int resource, List<PhoneUtil.Country> objects) {
			super(context, resource, objects);
			// The adapter keeps the same list it hands to ArrayAdapter, so getView can index it by
			// position.
			this.mCountries = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder.CountryCodeViewHolder viewHolder;
			// A recycled row is reused together with its holder when one is given. Otherwise the
			// row layout is inflated, which getView uses instead of the resource passed to the
			// constructor, and the new view is tagged with a new holder.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.layout_item_country_code, null);
				viewHolder = new ViewHolder.CountryCodeViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder.CountryCodeViewHolder) convertView.getTag();
			}
			viewHolder.mCountryName.setText(mCountries.get(position).getCountryName());
			// Codes are shown with a plus sign, e.g. 60 becomes "+60".
			viewHolder.mCountryCode.setText("+" + String.valueOf(mCountries.get(position).getCountryCode()));
			return convertView;
		}
	}
}
