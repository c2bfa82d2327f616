/*
 * Feeds a GridView with one thumbnail cell per attachment, optionally followed by a trailing plus
 * cell. getCount adds that extra cell only when showAddButton is set, and getView treats the
 * position equal to the attachment count as the plus cell while each lower position binds its
 * attachment through the holder. Cells are recycled through the view tag, and images load through
 * Glide from a local path or a URL.
 */
package app.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvivik.m.customer.entity.Attachment;
import com.sunglink.jdzyj.R;

import java.util.List;

/**
 * Attachments GridView Adapter
 */
public class AttachmentGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	private List<Attachment> attachments;
	private boolean showAddButton;

	public AttachmentGridAdapter(Context context, List<Attachment> attachments, boolean showAddButton) {
		this.context = context;
		this.attachments = attachments;
		this.showAddButton = showAddButton;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * With three attachments and the button shown, getCount is 4 and position 3 is the add
	 * position.
	 */
	public boolean isAddPosition(int position) {
		return position == getCount() - 1;
	}

	@Override
	public int getCount() {
		if (showAddButton) {
			return attachments == null ? 1 : 1 + attachments.size();
		}
		return attachments == null ? 0 : attachments.size();
	}

	private int getAttachmentCount() {
		return attachments == null ? 0 : attachments.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the Attachment stored at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttachmentHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_grid_pics, null);
			holder = new AttachmentHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AttachmentHolder) convertView.getTag();
		}

		int count = getAttachmentCount();
		// Position equals count only for the extra cell, e.g. with 2 attachments the plus sits at
		// position 2; without the button positions stop at count - 1 and this branch is not
		// reached.
		if (position == count) {
			holder.addImage.setImageResource(R.drawable.selector_plus_bounded);
		} else {
			holder.bindAttachment(attachments.get(position));
		}
		return convertView;
	}

	class AttachmentHolder {

		ImageView addImage;

		public AttachmentHolder(View convertView) {
			addImage = convertView.findViewById(R.id.gridItem_pic_add);
		}

		void loadImage(String path) {
			DrawableTypeRequest<String> builder = Glide
					.with(context)
					.load(path);
			// Caches both the source and the resized image on disk, so later binds of the same
			// path or URL can skip reloading it.
			builder.diskCacheStrategy(DiskCacheStrategy.ALL).into(addImage);
		}

		public void bindAttachment(Attachment attachment) {
			if (attachment != null) {
				// A local path wins over the URL; when both are empty nothing is loaded and the
				// recycled ImageView keeps its current drawable.
				if (!TextUtils.isEmpty(attachment.getPath())) {
					loadImage(attachment.getPath());
				} else if (!TextUtils.isEmpty(attachment.getUrl())) {
					loadImage(attachment.getUrl());
				}
			}
		}
	}

}
