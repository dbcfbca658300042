/*
 * Feeds grids of points to AlphaShapeBuilder and checks the polygons it outlines. Separated
 * squares stay apart, and a square that touches two others only at corners still closes into its
 * own ring. Circumcircle must find both centres of the circles of a given radius through two
 * points, and none when the points are too far apart.
 */
package io.gitee.kingdonwang.tool.location.core.jts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Polygon;

class AlphaShapeBuilderTest {

    @Test
    void outlinesTwoSeparateSquaresAsTwoPolygons() {
        // The squares lie 4 apart, far more than the 0.4 given to the builder or the 0.25 grid
        // step, so they come out as two polygons.
        AlphaShapeBuilder builder = new AlphaShapeBuilder(0.4);
        builder.add(square(0));
        builder.add(square(5));
        List<Polygon> polygons = builder.getBoundaryPolygons();
        assertEquals(2, polygons.size());
        // Sorting by west edge fixes which polygon is checked as the one at x0 = 5.
        polygons.sort(Comparator.comparingDouble(p -> p.getEnvelopeInternal().getMinX()));
        assertEquals(1, polygons.get(0).getArea(), 1e-9);
        assertEquals(5, polygons.get(1).getEnvelopeInternal().getMinX(), 1e-9);
        assertEquals(1, polygons.get(1).getArea(), 1e-9);
    }

    @Test
    void outlinesASquareThatTouchesTwoOthersAtItsLowerCorners() {
        // Its outline comes as two open lines between the touching corners, which close one ring.
        AlphaShapeBuilder builder = new AlphaShapeBuilder(0.16);
        builder.add(outline(0, 0));
        builder.add(outline(1, 1));
        builder.add(outline(2, 0));
        List<Polygon> polygons = builder.getBoundaryPolygons();
        assertEquals(3, polygons.size());
        for (Polygon polygon : polygons) {
            assertEquals(1, polygon.getArea(), 1e-9);
        }
    }

    @Test
    void findsTheCircleCentresThroughTwoPoints() {
        // Points 2 apart with radius √2: the half-distance is 1, so each centre sits √(2 − 1) = 1
        // off the midpoint (1, 0), at (1, 1) and (1, −1).
        Circumcircle circumcircle = new Circumcircle(new Coordinate(0, 0), new Coordinate(2, 0), Math.sqrt(2));
        List<Coordinate> centers = circumcircle.getCenterList();
        assertEquals(2, centers.size());
        assertEquals(0, centers.get(0).distance(new Coordinate(1, 1)), 1e-12);
        assertEquals(0, centers.get(1).distance(new Coordinate(1, -1)), 1e-12);
        // A circle of radius √2 has area 2π; the loose 0.1 tolerance leaves room for an
        // approximated circle.
        assertEquals(2 * Math.PI, circumcircle.getCircleList().get(0).getArea(), 0.1);
        // Points 3 apart cannot both lie on a circle of radius 1, so no centre exists.
        assertTrue(new Circumcircle(new Coordinate(0, 0), new Coordinate(3, 0), 1).getCenterList().isEmpty());
    }

    /** The grid points of a unit square at (x0, 0), a quarter apart. */
    private static List<Coordinate> square(double x0) {
        List<Coordinate> coordinates = new ArrayList<>();
        for (int i = 0; i <= 4; i++) {
            for (int j = 0; j <= 4; j++) {
                coordinates.add(new Coordinate(x0 + i * 0.25, j * 0.25));
            }
        }
        return coordinates;
    }

    /** The points on the outline of a unit square at (x0, y0), a quarter apart. */
    private static List<Coordinate> outline(double x0, double y0) {
        List<Coordinate> coordinates = square(x0);
        // Drops the 9 interior points and keeps the 16 of the 25 grid points that lie on the
        // square's edges.
        coordinates.removeIf(c -> c.x > x0 && c.x < x0 + 1 && c.y > 0 && c.y < 1);
        // The shift must come after the filter, because the filter tests y against 0 and 1 of the
        // unshifted square.
        coordinates.forEach(c -> c.y += y0);
        return coordinates;
    }
}
