/*
 * Parses animated property values from a JSON stream. Each reader hands KeyframeListParser a value
 * parser for its type plus a precision argument, then wraps the resulting keyframe list in the
 * matching Animated type. Readers for text frames, shapes, points and scaled floats pass
 * DensityUtils.dpScale(); colors, gradients, integers, scales and unscaled floats pass 1.
 * JsonFormatException and EOFException from the parser propagate unchanged.
 */
package com.elmedor;

import java.io.EOFException;
import java.util.List;

public abstract class DataReaders {

    /**
     * Shared path for readers that need a caller-chosen precision argument; the final parser flag
     * is always false here.
     */
    private static List readList(JsonStreamReader reader,
                                 float precision,
                                 AnimationComposition context,
                                 KeyframeValueParser qNumberReader) throws JsonFormatException, EOFException {
        return KeyframeListParser.parse(reader, context, precision, qNumberReader, false);
    }

    /**
     * Same as readList with the precision argument fixed at 1f.
     */
    private static List readListDefault(JsonStreamReader reader,
                                        AnimationComposition context,
                                        KeyframeValueParser qNumberReader) throws JsonFormatException, EOFException {
        return KeyframeListParser.parse(reader, context, 1f, qNumberReader, false);
    }

    static AnimatedColor readColor(JsonStreamReader reader, AnimationComposition context) throws JsonFormatException, EOFException {
        return new AnimatedColor(readListDefault(reader, context, ColorValueParser.INSTANCE));
    }

    static AnimatedTextFrame readTextFrame(JsonStreamReader reader, AnimationComposition context) throws JsonFormatException, EOFException {
        return new AnimatedTextFrame(readList(reader, DensityUtils.dpScale(), context, TextDocumentParser.INSTANCE));
    }

    public static AnimatedFloat readFloat(JsonStreamReader reader, AnimationComposition context) throws JsonFormatException, EOFException {
        return readFloatWithScale(reader, context, true);
    }

    /**
     * The flag picks the precision argument: true passes DensityUtils.dpScale() and false passes
     * 1.0f, so readFloat is this method called with true.
     */
    public static AnimatedFloat readFloatWithScale(JsonStreamReader reader, AnimationComposition context, boolean flag) throws JsonFormatException, EOFException {
        return new AnimatedFloat(readList(reader, flag ? DensityUtils.dpScale() : 1.0f, context, FloatValueParser.INSTANCE));
    }

    static AnimatedGradient readGradient(JsonStreamReader reader, AnimationComposition context, int len) throws JsonFormatException, EOFException {
        // A new GradientValueParser is built on each call because it carries len, while the other
        // readers reuse shared INSTANCE parsers.
        return new AnimatedGradient(readListDefault(reader, context, new GradientValueParser(len)));
    }

    static AnimatedInteger readInteger(JsonStreamReader reader, AnimationComposition context) throws JsonFormatException, EOFException {
        return new AnimatedInteger(readListDefault(reader, context, IntegerValueParser.INSTANCE));
    }

    static AnimatedPoint readPoint(JsonStreamReader reader, AnimationComposition context) throws JsonFormatException, EOFException {
        // Calls KeyframeListParser directly because it is the only reader that passes true as the
        // final argument.
        return new AnimatedPoint(KeyframeListParser.parse(reader, context, DensityUtils.dpScale(), PointValueParser.INSTANCE, true));
    }

    static AnimatedScale readScale(JsonStreamReader reader, AnimationComposition context) throws JsonFormatException, EOFException {
        return new AnimatedScale(readListDefault(reader, context, ScaleValueParser.INSTANCE));
    }

    static AnimatedShape readShape(JsonStreamReader reader, AnimationComposition context) throws JsonFormatException, EOFException {
        return new AnimatedShape(readList(reader, DensityUtils.dpScale(), context, ShapeValueParser.INSTANCE));
    }
}
