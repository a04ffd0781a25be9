/*
 * Stand-in for the indoor-map SDK's layer store (its engine is not available): the layers put on
 * a map, by floor (group). An image layer stored here gets its engine-side layer at once, as
 * FMImageLayer passes its markers on to the engine only once it has one.
 */
package com.norbetor.android.map.layer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class LayerStore {

    final Map<Integer, ArrayList<FMLayer>> layersByGroup = new HashMap<>();

    void addLayer(FMLayer layer) {
        if (layer instanceof FMImageLayer && layer.getLayerHandle() == 0) {
            ((FMImageLayer) layer).setLayerHandle(JniImageMarkerLayer.createLayer());
        }
        ArrayList<FMLayer> layers = layersByGroup.get(layer.getLayerGroupId());
        if (layers == null) {
            layers = new ArrayList<>();
            layersByGroup.put(layer.getLayerGroupId(), layers);
        }
        if (!layers.contains(layer)) {
            layers.add(layer);
        }
    }

    /** The group's layers; an empty list when it has none. */
    ArrayList<FMLayer> getLayers(int groupId) {
        ArrayList<FMLayer> layers = layersByGroup.get(groupId);
        return layers != null ? layers : new ArrayList<>();
    }

    /** Empties every layer. */
    void removeAll() {
        for (ArrayList<FMLayer> layers : layersByGroup.values()) {
            for (FMLayer layer : layers) {
                layer.removeAll();
            }
        }
    }
}
