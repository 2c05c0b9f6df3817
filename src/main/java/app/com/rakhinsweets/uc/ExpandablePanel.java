/*
 * Once inflation ends, finds its handle and content children by the ids given in XML attributes,
 * hides the content, and toggles it on each tap of the handle. The expanded flag tracks the state.
 * The optional listener hears each change after the visibility has been set.
 */
package app.com.rakhinsweets.uc;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.com.rakhinsweets.R;

/**
 * A panel whose content a tap on its handle shows or hides; it starts hidden. The layout names the
 * two child views with the attributes handle and content.
 */
public class ExpandablePanel extends LinearLayout {

	public interface OnExpandListener {
		void onExpand(View handle, View content);

		void onCollapse(View handle, View content);
	}

	private final int handleId;
	private final int contentId;
	private View handle;
	private View content;
	private boolean expanded = false;
	private OnExpandListener listener;

	public ExpandablePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandablePanel);
		// getResourceId returns 0 when the attribute is missing. The layout must give both ids, or
		// onFinishInflate finds no child to use.
		handleId = a.getResourceId(R.styleable.ExpandablePanel_handle, 0);
		contentId = a.getResourceId(R.styleable.ExpandablePanel_content, 0);
		a.recycle();
	}

	public void setOnExpandListener(OnExpandListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children exist only after inflation, which is why these lookups wait for
		// onFinishInflate instead of running in the constructor.
		handle = findViewById(handleId);
		content = findViewById(contentId);
		content.setVisibility(View.GONE);
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				expanded = !expanded;
				content.setVisibility(expanded ? View.VISIBLE : View.GONE);
				if (listener != null) {
					if (expanded) {
						listener.onExpand(handle, content);
					} else {
						listener.onCollapse(handle, content);
					}
				}
			}
		});
	}
}
