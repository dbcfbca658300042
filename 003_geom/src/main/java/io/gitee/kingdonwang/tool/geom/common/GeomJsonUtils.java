/*
 * Turns JTS geometries into GeoJSON text. toJsonString writes one geometry through the spatial4j
 * GeoJSON serializer. The feature helpers wrap that output in Feature and FeatureCollection
 * envelopes built by string concatenation, and no properties member is written.
 */
package io.gitee.kingdonwang.tool.geom.common;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.io.SegmentedStringWriter;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.spatial4j.io.jackson.GeometryAsGeoJSONSerializer;
import org.springframework.util.CollectionUtils;

public class GeomJsonUtils {

    /**
     * One shared Jackson factory, whose buffer recycler backs every writer made in toJsonString.
     */
    private final static JsonFactory FACTORY = new JsonFactory();

    /**
     * 按照geoJSON的形状转换JTS Geometry
     *
     * @param geometry JTS Geometry，polygon、multi-polygon，点线面等
     * @return GeoJson样式的字符串
     */
    public static <T extends Geometry> String toJsonString(T geometry) {
        // A null geometry gives an empty string, not the JSON literal null, and toFeatureString
        // embeds that empty text as it is.
        if (null == geometry) {
            return "";
        }
        SegmentedStringWriter sw = new SegmentedStringWriter(FACTORY._getBufferRecycler());
        try {
            JsonGenerator generator = FACTORY.createGenerator(sw);
            GeometryAsGeoJSONSerializer serializer = new GeometryAsGeoJSONSerializer();
            serializer.serialize(geometry, generator, null);
            // Closing the generator flushes its buffered output into the writer, so getAndClear
            // must run after it or the text may be cut short. Any failure, checked or not, is
            // rethrown as a RuntimeException.
            generator.close();
        } catch (Throwable e) {
            throw new RuntimeException("Geometry parse json error", e);
        }
        return sw.getAndClear();
    }

    /**
     * 将 一个JTS Geometry（点，线，面，规则不规则）转换成geojson-feature
     *
     * @param geometry JTS Geometry
     */
    public static <T extends Geometry> String toFeatureString(T geometry) {
        String geoJson = toJsonString(geometry);
        StringBuilder sb = new StringBuilder();
        sb.append("{\"type\":\"Feature\",\"geometry\":").append(geoJson).append("}");
        return sb.toString();
    }

    public static <T extends Geometry> String toFeatureCollectionString(List<T> geometryList) {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"type\":\"FeatureCollection\",\"features\":[");
        // A null or empty list yields {"type":"FeatureCollection","features":[]}. Otherwise
        // features are joined with commas, so two geometries give [featureA,featureB].
        if (!CollectionUtils.isEmpty(geometryList)) {
            Geometry firstGeometry = geometryList.get(0);
            sb.append(toFeatureString(firstGeometry));
            for (int i = 1; i < geometryList.size(); i++) {
                sb.append(",").append(toFeatureString(geometryList.get(i)));
            }
        }
        sb.append("]}");
        return sb.toString();
    }

    public static String toFeatureCollectionString(MultiPolygon multiPolygon) {
        List<Geometry> geometryList = new ArrayList<>();
        if (multiPolygon != null) {
            for (int i = 0; i < multiPolygon.getNumGeometries(); i++) {
                Geometry geometry = multiPolygon.getGeometryN(i);
                // Only members whose geometry type is Polygon become features, and a null
                // multipolygon gives an empty collection.
                if ("Polygon".equals(geometry.getGeometryType())) {
                    geometryList.add(geometry);
                }
            }
        }
        return toFeatureCollectionString(geometryList);
    }
}
