/*
 * Fills each row of a contact-invite list with a contact's name and number and a toggle image that
 * shows the contact's isSelected flag. The constructor keeps the activity for inflating rows and
 * the list for lookup by position. getView inflates a row only when no recycled row is passed in,
 * then rebinds every view from the contact at that position. Clicks on a row are ignored by this
 * adapter.
 */
package com.belviren.belviren.pack0.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.HiArtUserContact;
import com.widgets.TextViewPlus;

import java.util.ArrayList;

public class InviteFriendsAdapter extends HaGenericAdapter {
	private Activity cmgActivity;
	private static HiArtUserContact mContact;
	private ArrayList<HiArtUserContact> contactsList;
	private ImageView toggleImageView;
	private TextViewPlus contactName;
	private TextViewPlus contactNo;
	
	public InviteFriendsAdapter(final Activity mActivity, final ArrayList<HiArtUserContact> contactsList) {
		super(contactsList);
		this.contactsList = contactsList;
		cmgActivity = mActivity;
	}
	
	@Override
	public View getView(final int position, View v, final ViewGroup parent) {
			if (v == null)
				v = LayoutInflater.from(cmgActivity).inflate(R.layout.layout5_row_invitefriends, parent, false);
			
			toggleImageView =  (ImageView)getThisView(v, R.id.toggle_selectconatct);
			mContact = contactsList.get(position);
			contactName = (TextViewPlus)getThisView(v, R.id.contact_name_tv);
			contactNo = (TextViewPlus)getThisView(v, R.id.contact_no);
			contactName.setText(mContact.userName);
			contactNo.setText(mContact.contactNo);
			// Both branches set a drawable, so a recycled row's toggle never keeps the previous
			// contact's selection image.
			if(mContact.isSelected){
				toggleImageView.setImageResource(R.drawable.contactselected);
			}else{
				toggleImageView.setImageResource(R.drawable.contactunselected);
			}
			return v;
	}
	@Override
	public void onClickableviewClicked(View viewClicked, int clickPosition) {
		
	}
	
}
