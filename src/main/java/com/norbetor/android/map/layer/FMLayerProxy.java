/*
 * Hands out layers for a map, looking first in the per-group store and otherwise asking each layer
 * type to resolve its native layer. A layer resolved this way is returned without being stored, so
 * later calls resolve it again unless it was passed to addLayer. Image layers are created in Java
 * instead, and only for group ids the map reports.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.utils.FMLog;

import java.util.ArrayList;
import java.util.Map;

/**
 *	将FMLayer类的内部逻辑隐藏
 */
public final class FMLayerProxy {
	private FMMap fmMap;
	private LayerStore layerStore;

	public FMLayerProxy(FMMap fmMap) {
		this.fmMap = fmMap;
		this.layerStore = new LayerStore();
	}

	public FMFacilityLayer getFMFacilityLayer(int groupId) {
		// A group with no stored list yields null here, which goes straight to the native lookup.
		ArrayList<FMLayer> layers = layerStore.layersByGroup.get(groupId);
		if (layers != null) {
			for (FMLayer layer : layers) {
				if (layer instanceof FMFacilityLayer)
					return (FMFacilityLayer) layer;
			}
		}

		FMFacilityLayer facilityLayer = FMFacilityLayer.getFMFacilityLayer(fmMap, groupId);
		return facilityLayer;

	}

	public FMLineLayer getFMLineLayer() {
		// The line layer is not tied to a group and is looked for under key -1.
		ArrayList<FMLayer> layers = layerStore.layersByGroup.get(-1);
		if (layers != null) {
			for (FMLayer layer : layers) {
				if (layer instanceof FMLineLayer) {
					return (FMLineLayer) layer;
				}
			}
		}

		FMLineLayer lineLayer = FMLineLayer.getFMLineLayer(fmMap);
		return lineLayer;
	}

	public FMModelLayer getFMModelLayer(int groupId) {
		ArrayList<FMLayer> layers = layerStore.layersByGroup.get(groupId);
		if (layers != null) {
			for (FMLayer layer : layers) {
				if (layer instanceof FMModelLayer) {
					return (FMModelLayer) layer;
				}
			}
		}

		return FMModelLayer.getFMModelLayer(fmMap, groupId);
	}

	public FMExternalModelLayer getFMExternalModelLayer(int groupId) {
		ArrayList<FMLayer> layers = layerStore.layersByGroup.get(groupId);
		if (layers != null) {
			for (FMLayer layer : layers) {
				if (layer instanceof FMExternalModelLayer)
					return (FMExternalModelLayer) layer;
			}
		}

		return FMExternalModelLayer.getFMExternalModelLayer(fmMap, groupId);
	}

	public FMExtentLayer getFMExtentLayer(int groupId) {
		ArrayList<FMLayer> layers = layerStore.layersByGroup.get(groupId);
		if (layers != null) {
			for (FMLayer layer : layers) {
				if (layer instanceof FMExtentLayer)
					return (FMExtentLayer) layer;
			}
		}

		return FMExtentLayer.getFMExtentLayer(fmMap, groupId);
	}

	public FMGroundLayer getFMGroundLayer(int groupId) {
		ArrayList<FMLayer> layers = layerStore.layersByGroup.get(groupId);
		if (layers != null) {
			for (FMLayer layer : layers) {
				if (layer instanceof FMGroundLayer)
					return (FMGroundLayer) layer;
			}
		}

		return FMGroundLayer.getFMGroundLayer(fmMap, groupId);
	}

	public FMLabelLayer getFMLabelLayer(int groupId) {
		ArrayList<FMLayer> layers = layerStore.layersByGroup.get(groupId);
		if (layers != null) {
			for (FMLayer layer : layers) {
				if (layer instanceof FMLabelLayer) {
					return (FMLabelLayer) layer;
				}
			}
		}

		return FMLabelLayer.getFMLabelLayer(fmMap, groupId);
	}
	
	public FMImageLayer createFMImageLayer(int groupId) {
		if(hasGroup(groupId)){
			// The new layer has handle 0 until setLayerHandle is called on it.
			return new FMImageLayer(fmMap, groupId);			
		} 
		// An id the map does not report is logged and yields null rather than a layer.
		FMLog.e("FMTextLayer creat wrong", "map is not contains this groupId");
		return null;
	}
	
	public void addLayer(FMLayer layer) {
		layerStore.addLayer(layer);
	}
	
	public ArrayList<FMLayer> layers(int groupId) {
		return layerStore.getLayers(groupId);
	}
	
	public void removeAll() {
		layerStore.removeAll();
	}
	
	public void clearAll() {
		// Each group's list is emptied before the map itself is cleared.
		for (Map.Entry<Integer, ArrayList<FMLayer>> listInfo : layerStore.layersByGroup.entrySet()) {
			listInfo.getValue().clear();
		}
		layerStore.layersByGroup.clear();
	}
	
	/**
	 * 判断map中是否包含该groupId
	 * @param groupId
	 * @return
	 */
	private boolean hasGroup(int groupId) {
		// Linear scan of the map's group ids; an empty array means every id is rejected.
		int[] groupIds = fmMap.getMapGroupIds();
		for (int id : groupIds) {
			if(id == groupId) 
				return true;
		}
		return false;
	}
}
