/*
 * A Fresco SimpleDraweeView with helpers that edit the hierarchy's RoundingParams in place. Each
 * helper reuses the existing params when present, changes one aspect and sets them back, so oval,
 * border and corner settings made by separate calls stay combined.
 */
package com.fenvemex.video.fresco;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class CamdyImageView extends SimpleDraweeView {

    public CamdyImageView(Context context) {
        super(context);
    }

    public CamdyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CamdyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOval(boolean isOval) {
        RoundingParams roundingParams;
        GenericDraweeHierarchy hierarchy = getHierarchy();

        roundingParams = hierarchy.getRoundingParams();
        // With no params yet, start from a circle and switch the circle off when not oval, so the
        // view still gets a RoundingParams object to carry later border or radii changes.
        if (roundingParams == null) {
            roundingParams = RoundingParams.asCircle();
            if (!isOval) {
                roundingParams.setRoundAsCircle(false);
            }
        } else {
            roundingParams.setRoundAsCircle(isOval);
        }
        hierarchy.setRoundingParams(roundingParams);
    }

    public void setBorder(int color, float width) {
        RoundingParams roundingParams = getHierarchy().getRoundingParams();
        // Without existing params, a border defaults to a circular shape.
        if (roundingParams == null) {
            roundingParams = RoundingParams.asCircle();
        }
        roundingParams.setBorder(color, width);
        getHierarchy().setRoundingParams(roundingParams);
    }

    public void setCornerRadii(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        RoundingParams roundingParams = hierarchy.getRoundingParams();
        // Existing params are updated rather than replaced, so a border set earlier is kept.
        if (roundingParams == null) {
            roundingParams = RoundingParams.fromCornersRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
        } else {
            roundingParams.setCornersRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
        }
        hierarchy.setRoundingParams(roundingParams);
    }

    public void setCornerRadii(float radii) {
        setCornerRadii(radii, radii, radii, radii);
    }

}
