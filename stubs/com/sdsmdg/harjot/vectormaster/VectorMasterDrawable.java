package com.sdsmdg.harjot.vectormaster;

import android.content.Context;
import android.content.res.XmlResourceParser;

import androidx.core.graphics.PathParser;

import com.sdsmdg.harjot.vectormaster.models.PathModel;

import org.xmlpull.v1.XmlPullParser;

/**
 * Replacement for the VectorMaster library (not served by any registry here), written from what
 * the percents game calls: it reads the named paths of a vector XML drawable and builds each
 * path through androidx PathParser.
 */
public class VectorMasterDrawable {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final Context context;
    private final int resId;

    /**
     * Not a Drawable in this stub, unlike the library's class, so it cannot be drawn or set on a
     * view.
     */
    public VectorMasterDrawable(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    /**
     * Reads only stroke colour, width and miter limit in this stub, while the library's path model
     * also keeps fill colour and other attributes.
     */
    public PathModel getPathModelByName(String name) {
        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "path".equals(parser.getName())
                        && name.equals(parser.getAttributeValue(ANDROID, "name"))) {
                    return new PathModel(PathParser.createPathFromPathData(parser.getAttributeValue(ANDROID, "pathData")),
                            parser.getAttributeIntValue(ANDROID, "strokeColor", 0),
                            parser.getAttributeFloatValue(ANDROID, "strokeWidth", 0),
                            parser.getAttributeFloatValue(ANDROID, "strokeMiterLimit", 4));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            parser.close();
        }
        return null;
    }
}
