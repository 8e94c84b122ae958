/*
 * A CardView whose inflated layout holds a title, a divider, an icon and a child container. Views
 * added to the card after construction, such as its own XML children, are moved into that
 * container. While the layout itself inflates, lnlChildContainer is still null, so the inflated
 * root attaches directly to the card. The title and icon come from XML attributes or from the
 * setters.
 */
package ir.welmerix.uicomponent.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.welmerix.uicomponent.R;

public class InnerTitleContainer extends CardView {

    private MainTextView txtTitle;
    private ImageView imgIcon;
    private LinearLayout lnlChildContainer;
    private ImageView imgDivider;

    public InnerTitleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public InnerTitleContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    public InnerTitleContainer(Context context) {
        super(context);
        initialize(null);
    }

    private void initialize(AttributeSet attrs) {
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation calls the addView overrides while lnlChildContainer is still null, so this
        // root stays on the card itself.
        final View view = layoutInflater.inflate(R.layout.inner_title_container, this, true);
        txtTitle = (MainTextView) view.findViewById(R.id.txtTitle);
        imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        imgDivider = (ImageView) view.findViewById(R.id.imgDivider);
        lnlChildContainer = (LinearLayout) view.findViewById(R.id.lnlChildContainer);
        handleAttributeSet(attrs);
    }

    private void handleAttributeSet(AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InnerTitleContainer);
            final String title = typedArray.getString(R.styleable.InnerTitleContainer_containerInnerTitle);
            final int icon = typedArray.getResourceId(R.styleable.InnerTitleContainer_containerInnerIcon, 0);

            // The divider belongs to the title and is hidden with it when the title is null or
            // empty.
            if (title != null && !title.equals(""))
                txtTitle.setText(title);
            else {
                txtTitle.setVisibility(GONE);
                imgDivider.setVisibility(GONE);
            }
            // getResourceId returns 0 when the attribute is absent, and that falls into the hiding
            // branch.
            if (icon > 0)
                imgIcon.setImageResource(icon);
            else
                imgIcon.setVisibility(GONE);
            typedArray.recycle();
        }
    }


    /**
     * super.addView runs first so the child gets the card's layout params; the child is then
     * detached and added to lnlChildContainer with those params converted. Every overload follows
     * the same pattern.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        if (lnlChildContainer != null) {
            removeParent(child);
            lnlChildContainer.addView(child, getChildLayoutParams(child));
        }
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        if (lnlChildContainer != null) {
            removeParent(child);
            lnlChildContainer.addView(child, getChildLayoutParams(child));
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        if (lnlChildContainer != null) {
            removeParent(child);
            lnlChildContainer.addView(child, getChildLayoutParams(child));
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        if (lnlChildContainer != null) {
            removeParent(child);
            lnlChildContainer.addView(child, getChildLayoutParams(child));
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (lnlChildContainer != null) {
            removeParent(child);
            lnlChildContainer.addView(child, getChildLayoutParams(child));
        }
    }

    /**
     * Expects the view to have a ViewGroup parent, which super.addView has just given it.
     */
    private void removeParent(View view) {
        final ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
    }

    private LinearLayout.LayoutParams getChildLayoutParams(View view) {

        // The cast holds for params produced by the card, because FrameLayout.LayoutParams extends
        // MarginLayoutParams.
        final MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        // Only MarginLayoutParams fields carry over, so a FrameLayout gravity set on the child is
        // not kept inside the container.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(params);

        // Copies the four margins explicitly so the child keeps its XML spacing inside the
        // container.
        layoutParams.bottomMargin = params.bottomMargin;
        layoutParams.leftMargin = params.leftMargin;
        layoutParams.rightMargin = params.rightMargin;
        layoutParams.topMargin = params.topMargin;
        return layoutParams;
    }

    /**
     * Hiding happens one way only: nothing here makes the title or divider visible again after a
     * null or empty title.
     */
    public void setTitle(String title) {
        if (title != null && !title.equals(""))
            txtTitle.setText(title);
        else {
            txtTitle.setVisibility(GONE);
            imgDivider.setVisibility(GONE);
        }
    }

    /**
     * An id of 0 or less hides the icon, and a later positive id sets the image without making the
     * icon visible again.
     */
    public void setIcon(int icon) {
        if (icon > 0)
            imgIcon.setImageResource(icon);
        else
            imgIcon.setVisibility(GONE);
    }
}
