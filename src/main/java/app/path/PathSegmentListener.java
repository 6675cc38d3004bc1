/*
 * Receives one drawn segment per call: its shape, its start and end coordinates and its stroke
 * width.
 */
package app.path;

import app.graphics.Shape;

public interface PathSegmentListener {
    void drawSegment(
            Shape shape,
            float startX,
            float startY,
            float endX,
            float endY,
            float strokeWidth
    );
}
