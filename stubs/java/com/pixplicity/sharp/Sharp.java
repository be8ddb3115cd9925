// Stand-in for Sharp (com.pixplicity.sharp, not served by Maven Central): draws a small SVG
// subset (path, rect, circle, ellipse, line, polygon, polyline with fill, stroke and
// stroke-width attributes) scaled from its viewBox into an ImageView.
package com.pixplicity.sharp;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Xml;
import android.widget.ImageView;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class Sharp {

    private final String svg;

    private Sharp(String svg) {
        this.svg = svg;
    }

    public static Sharp loadString(String svg) {
        return new Sharp(svg);
    }

    public void into(ImageView imageView) {
        imageView.setImageDrawable(new SvgDrawable(parse(svg)));
    }

    private static class Shape {
        Path path;
        Integer fill = Color.BLACK;
        Integer stroke;
        float strokeWidth = 1;
    }

    private static class Svg {
        float viewX, viewY, viewWidth = 100, viewHeight = 100;
        final List<Shape> shapes = new ArrayList<>();
    }

    private static Svg parse(String text) {
        Svg svg = new Svg();
        if (text == null) {
            return svg;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(text));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Elements other than these, such as g with its transform, text and gradients, are
                // skipped, and a style attribute is never read; Sharp applies all of these.
                String tag = parser.getName();
                if ("svg".equals(tag)) {
                    readViewBox(parser, svg);
                    continue;
                }
                Path path = new Path();
                switch (tag) {
                    case "path":
                        String d = parser.getAttributeValue(null, "d");
                        if (d == null) continue;
                        path = PathParser.createPathFromPathData(d);
                        break;
                    case "rect":
                        // rx and ry are not read, so rounded rectangles draw with square corners,
                        // where Sharp rounds them.
                        path.addRect(num(parser, "x"), num(parser, "y"), num(parser, "x") + num(parser, "width"),
                                num(parser, "y") + num(parser, "height"), Path.Direction.CW);
                        break;
                    case "circle":
                        path.addCircle(num(parser, "cx"), num(parser, "cy"), num(parser, "r"), Path.Direction.CW);
                        break;
                    case "ellipse":
                        path.addOval(num(parser, "cx") - num(parser, "rx"), num(parser, "cy") - num(parser, "ry"),
                                num(parser, "cx") + num(parser, "rx"), num(parser, "cy") + num(parser, "ry"), Path.Direction.CW);
                        break;
                    case "line":
                        path.moveTo(num(parser, "x1"), num(parser, "y1"));
                        path.lineTo(num(parser, "x2"), num(parser, "y2"));
                        break;
                    case "polygon":
                    case "polyline":
                        String[] points = String.valueOf(parser.getAttributeValue(null, "points")).trim().split("[\\s,]+");
                        for (int i = 0; i + 1 < points.length; i += 2) {
                            float x = Float.parseFloat(points[i]);
                            float y = Float.parseFloat(points[i + 1]);
                            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
                        }
                        if ("polygon".equals(tag)) path.close();
                        break;
                    default:
                        continue;
                }
                Shape shape = new Shape();
                shape.path = path;
                // opacity, fill-opacity and stroke-opacity are not read, so shapes draw opaque
                // unless the colour itself carries alpha; Sharp applies them.
                shape.fill = color(parser.getAttributeValue(null, "fill"), "line".equals(tag) || "polyline".equals(tag) ? null : Color.BLACK);
                shape.stroke = color(parser.getAttributeValue(null, "stroke"), null);
                String width = parser.getAttributeValue(null, "stroke-width");
                if (width != null) shape.strokeWidth = parseFloat(width);
                svg.shapes.add(shape);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return svg;
    }

    private static void readViewBox(XmlPullParser parser, Svg svg) {
        String viewBox = parser.getAttributeValue(null, "viewBox");
        if (viewBox != null) {
            String[] v = viewBox.trim().split("[\\s,]+");
            if (v.length == 4) {
                svg.viewX = parseFloat(v[0]);
                svg.viewY = parseFloat(v[1]);
                svg.viewWidth = parseFloat(v[2]);
                svg.viewHeight = parseFloat(v[3]);
                return;
            }
        }
        if (parser.getAttributeValue(null, "width") != null) svg.viewWidth = num(parser, "width");
        if (parser.getAttributeValue(null, "height") != null) svg.viewHeight = num(parser, "height");
    }

    private static float num(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? 0 : parseFloat(value);
    }

    private static float parseFloat(String value) {
        return Float.parseFloat(value.replaceAll("[a-zA-Z%]+$", ""));
    }

    private static Integer color(String value, Integer fallback) {
        if (value == null) return fallback;
        if ("none".equals(value) || "transparent".equals(value)) return null;
        // rgb() values fall back to the default colour, as Color.parseColor rejects them, while
        // Sharp reads them.
        if (value.matches("#[0-9a-fA-F]{3}")) {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2) + value.charAt(3) + value.charAt(3);
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private static class SvgDrawable extends Drawable {
        private final Svg svg;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SvgDrawable(Svg svg) {
            this.svg = svg;
        }

        @Override
        public void draw(Canvas canvas) {
            if (svg.viewWidth <= 0 || svg.viewHeight <= 0) return;
            float scale = Math.min(getBounds().width() / svg.viewWidth, getBounds().height() / svg.viewHeight);
            canvas.save();
            canvas.translate(getBounds().left + (getBounds().width() - svg.viewWidth * scale) / 2,
                    getBounds().top + (getBounds().height() - svg.viewHeight * scale) / 2);
            canvas.scale(scale, scale);
            canvas.translate(-svg.viewX, -svg.viewY);
            for (Shape shape : svg.shapes) {
                if (shape.fill != null) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(shape.fill);
                    canvas.drawPath(shape.path, paint);
                }
                if (shape.stroke != null) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(shape.strokeWidth);
                    paint.setColor(shape.stroke);
                    canvas.drawPath(shape.path, paint);
                }
            }
            canvas.restore();
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) svg.viewWidth;
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) svg.viewHeight;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
