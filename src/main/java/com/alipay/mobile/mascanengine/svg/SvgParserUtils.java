/*
 * Turns SVG attribute strings into Android graphics values: path data is split into command and
 * number tokens, lengths, coordinates, colors and opacity are parsed with fallbacks, and transform
 * attributes are folded into Matrix objects. Parse failures become a default value, an empty
 * result or a skipped entry instead of an exception. The remaining methods map points and
 * rectangles through a Matrix, and each transform is composed with the parent matrix passed in.
 */
package com.alipay.mobile.mascanengine.svg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class SvgParserUtils {
    
    /**
     * Splits path data into one-letter command tokens and number strings without parsing the
     * numbers; for example "M10-5.5e-3" yields M, 10 and -5.5e-3, since a sign ends the current
     * number unless it follows e or E.
     */
    public static List<String> parseSvgPathData(final String pathData) {
        final List<String> pathDataList = new ArrayList<String>();
        final HashSet<Character> blankChars = new HashSet<Character>(Arrays.asList(new Character[] { ' ', ',', '\t', '\n'}));
        final HashSet<Character> pathDataCommandChars = new HashSet<Character>(Arrays.asList(new Character[] { 'A', 'a', 'M', 'm', 'L', 'l', 'H', 'h', 'V', 'v', 'C', 'c', 'Q', 'q', 'T', 't', 'S', 's', 'z', 'Z' }));
        for (int i = 0; i < pathData.length(); i++) {
            //空格跳过
            if(blankChars.contains(pathData.charAt(i))) {
                continue;
            }
            //数字命令字加入到一个新段
            if (pathDataCommandChars.contains(pathData.charAt(i))) {
                pathDataList.add(pathData.substring(i, i + 1));
            }
            //数字是连续解析到碰到一个符号的时候下一段
            //包含负数，小数点，e（科学计数法）
            else {
                int j = i;
                // A leading sign belongs to the number being started.
                if(pathData.charAt(j) == '-' || pathData.charAt(j) == '+') {
                    j++;
                }
                for (; j < pathData.length(); j++) {
                    // A '-' or '+' right after 'e' or 'E' is an exponent sign and stays in the number.
                    // Any other '-' or '+' ends this number and starts the next one.
                    if ((pathData.charAt(j) == '-' || pathData.charAt(j) == '+') && j > 0 && (pathData.charAt(j - 1) == 'e' || pathData.charAt(j - 1) == 'E')) {
                        continue;
                    }
                    if (!(pathData.charAt(j) == 'e' || pathData.charAt(j) == 'E' || pathData.charAt(j) == '.'
                            || (pathData.charAt(j) >= '0' && pathData.charAt(j) <= '9'))) {
                        break;
                    }
                }
                // A character that is neither blank, command nor number start yields no token and
                // is skipped.
                if (j == i) {
                    continue;
                }
                pathDataList.add(pathData.substring(i, j));
                // Resumes the outer loop at the first character after the number once its
                // increment runs.
                i = j - 1;
            }
        }
        return pathDataList;
    }
	
	/**
	 * Plain numbers are truncated toward zero; a percentage is taken of length, e.g. "50%" with
	 * length 200 gives 100. Text after the percent sign is ignored, and an empty number before it
	 * or any parse failure returns defaultValue.
	 */
	public static int getLength(final String s, final int length, final int defaultValue) {
		if (s == null || s.isEmpty()) {
			return defaultValue;
		}
		if (!s.contains("%")) {
			try {
				float flength = Float.parseFloat(s);
				return (int) flength;
			} catch (Exception e) {
				return defaultValue;
			}
		}
		int p = s.indexOf('%');
		if (p <= 0) {
			return defaultValue;
		}
		try {
			return (int) (Float.parseFloat(s.substring(0, p)) / 100.0f * length);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	/**
	 * Truncates toward zero, e.g. "-3.7" gives -3; null or unparseable input returns defaultValue.
	 */
	public static int getAxis(final String s, final int defaultValue) {
		try {
			float flength = Float.parseFloat(s);
			flength = (int) flength;
			return (int) flength;
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	/**
	 * Parses x,y pairs split at single spaces or commas and appends each point mapped through mat,
	 * e.g. "1,2 3,4" adds two points. An odd part count adds nothing, so "1, 2" (split into 1, an
	 * empty part and 2) is ignored, and a part that fails to parse clears the whole list,
	 * including points present before this call.
	 */
	public static void translatePoints(final String s, final List<PointF> out, Matrix mat) {
		String[] points = s.split("[ ,]");
		if(points.length == 0 || (points.length % 2) != 0){
			return;
		}
		for(int i = 0; i < points.length; i+=2 ){
			try {
				float px = Float.parseFloat(points[i].trim());
				float py = Float.parseFloat(points[i+1].trim());
				out.add(transPointF(new PointF(px, py), mat));
			} catch (Exception e) {
				out.clear();
				return;
			}
		}
	}
	
	/**
	 * Null, "none" and any string Color.parseColor rejects all give fully transparent.
	 */
	public static int getColor(final String color) {
		if (color == null || "none".equals(color)) {
			return Color.TRANSPARENT;
		}
		try {
			return Color.parseColor(color);
		} catch (Exception e) {
			return Color.TRANSPARENT;
		}
	}

	public static int getAlpha(final String opacity) {
		if (opacity == null) {
			return 255;
		}
		float k = 1.0f;
		try {
			k = Float.parseFloat(opacity);
		} catch (Exception e) {
			k = 1.0f;
		}
		// Rounds opacity times 255 to the nearest int: "0.5" gives 255*0.5+0.5 = 128; null or
		// unparseable input counts as 1 and gives 255.
		return (int) (255 * k + 0.5f);
	}

	public static Matrix getTransform(final String transform, final Matrix mat) {
		Matrix ret = new Matrix();
		if (transform == null || transform.isEmpty()) {
			// With no transform the caller's own mat object is returned, not a new matrix.
			return mat;
		}
		int length = transform.length();
		// Only translate and scale entries are recognized; other names are passed over letter by
		// letter.
		for (int i = 0; i < length; ++i) {
			if (transform.charAt(i) == 't') {
				if (!transform.substring(i).startsWith("translate")) {
					continue;
				}
				int openParen = transform.indexOf('(', i);
				// The values inside the parentheses are split at commas or whitespace; a missing
				// second value counts as 0.
				int closeParen = transform.indexOf(')', i);
				float x = 0;
				float y = 0;
				try {
					float[] values = parseTransformValues(transform.substring(openParen + 1, closeParen));
					x = values[0];
					y = values.length > 1 ? values[1] : 0;
					ret.preTranslate(x, y);
				} catch (Exception e) {
					ret.preTranslate(0, 0);
					continue;
				}
				i = closeParen;
			} else if (transform.charAt(i) == 's') {
				if (!transform.substring(i).startsWith("scale")) {
					continue;
				}
				int openParen = transform.indexOf('(', i);
				int closeParen = transform.indexOf(')', i);
				float x = 1;
				float y = 1;
				try {
					float[] values = parseTransformValues(transform.substring(openParen + 1, closeParen));
					x = values[0];
					// One scale value applies to both axes, so scale(2) means scale(2,2).
					y = values.length > 1 ? values[1] : x;
					ret.preScale(x, y);
				} catch (Exception e) {
					ret.preScale(1, 1);
					continue;
				}
				i = closeParen;
			}
		}
		// Entries are pre-multiplied in order and mat is applied last: for translate(10,20)
		// scale(2) the point (1,1) becomes (2,2), then (12,22), then passes through mat.
		ret.postConcat(mat);
		return ret;
	}

	private static float[] parseTransformValues(final String values) {
		String[] parts = values.trim().split("[\\s,]+");
		float[] result = new float[parts.length];
		for (int k = 0; k < parts.length; k++) {
			result[k] = Float.parseFloat(parts[k]);
		}
		return result;
	}
	
	/**
	 * Like getTransform but recognizing translate and rotate (angle in degrees) instead of scale,
	 * and it replaces the canvas matrix with the result; a null transform leaves just mat.
	 */
	public static void canvasTransform(Canvas canvas, final String transform, final Matrix mat) {
		Matrix ret = new Matrix();
		int length = transform != null? transform.length() : 0;
		for (int i = 0; i < length; ++i) {
			if (transform.charAt(i) == 't') {
				if (!transform.substring(i).startsWith("translate")) {
					continue;
				}
				int openParen = transform.indexOf('(', i);
				int closeParen = transform.indexOf(')', i);
				float x = 0;
				float y = 0;
				try {
					float[] values = parseTransformValues(transform.substring(openParen + 1, closeParen));
					x = values[0];
					y = values.length > 1 ? values[1] : 0;
					ret.preTranslate(x, y);
					i = closeParen;
				} catch (Exception e) {
				}
			} else if (transform.charAt(i) == 'r') {
				if (!transform.substring(i).startsWith("rotate")) {
					continue;
				}
				int openParen = transform.indexOf('(', i);
				int closeParen = transform.indexOf(')', openParen + 1);
				float t = 0;
				try{
					// Only a single angle parses, so rotate(30, 5, 5) fails and is skipped.
					t = Float.parseFloat(transform.substring(openParen+1, closeParen).trim());
					ret.preRotate(t);
					i = closeParen;
				}catch(Exception ex){
					// resume scanning after the opening parenthesis
					i = openParen + 1;
				}
			}
		}
		ret.postConcat(mat);
		canvas.setMatrix(ret);
	}
	
	public static Rect transRect(Rect rect, Matrix matrix) {
		RectF rectF = new RectF(rect.left, rect.top, rect.right, rect.bottom);
		RectF tmpF = transRectF(rectF, matrix);
		return new Rect((int) tmpF.left, (int) tmpF.top, (int) tmpF.right, (int) tmpF.bottom);
	}

	/**
	 * Maps only the top-left and bottom-right corners; e.g. a matrix scaling by 2 then translating
	 * by (5,0) turns (0,0,10,10) into (5,0,25,20).
	 */
	public static RectF transRectF(RectF rectF, Matrix matrix) {
		float[] min = new float[] { rectF.left, rectF.top };
		float[] minXy = new float[2];
		matrix.mapPoints(minXy, min);
		float[] max = new float[] { rectF.right, rectF.bottom };
		float[] maxXy = new float[2];
		matrix.mapPoints(maxXy, max);
		return new RectF(minXy[0], minXy[1], maxXy[0], maxXy[1]);
	}
	
	public static Point transPoint(Point point, Matrix matrix) {
		float[] input = new float[]{point.x, point.y};
		float[] output = new float[2];
		matrix.mapPoints(output, input);
		return new Point((int) output[0], (int) output[1]);
	}
	
	public static PointF transPointF(PointF point, Matrix matrix) {
		float[] input = new float[]{point.x, point.y};
		float[] output = new float[2];
		matrix.mapPoints(output, input);
		return new PointF(output[0], output[1]);
	}
	//对PointF只做缩放变换
	public static PointF scalePointF(PointF point, Matrix matrix) {
		float[] input = new float[]{point.x, point.y};
		float[] output = new float[2];
		float[] value = new float[9];
		matrix.getValues(value);
		Matrix scaleMat = new Matrix();
		// Indices 0 and 4 of getValues hold the x and y scale entries and translation is dropped,
		// so with scale 2 and translate 10 the point (3,4) maps to (6,8).
		scaleMat.postScale(value[0], value[4]);
		scaleMat.mapPoints(output, input);
		return new PointF(output[0],output[1]);
	}
	
	// Remainder of the integer part, keeping the fractional part
	public static float modFloat(float f, int value) {
		// Keeps the sign of f, e.g. modFloat(370.5f, 360) gives 10.5 and modFloat(-370.5f, 360)
		// gives -10.5.
		int ff = (int) f;
		return ff % value + (f - ff);
	}
}
