/*
 * Converts between entities and JSON through one shared Jackson mapper, and flattens entities into
 * string maps for form parameters. Each write or parse failure prints its stack trace and returns
 * null, so callers must check the result.
 */
package com.ixvivel.networkmodule.utils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * 实体与JSON之间的转换（Jackson），解析失败时返回null
 */
public class AJsonObjectSerialization {

	/**
	 * Unknown JSON keys are skipped instead of failing, so a reply may carry fields no entity
	 * declares.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static String object2JsonStr(Object object) {
		try {
			return MAPPER.writeValueAsString(object);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> T json2Object(String json, Class<T> clazz) {
		try {
			return MAPPER.readValue(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> List<T> json2List(String json, Class<T> clazz) {
		try {
			// A collection type keeps the element class; with List.class alone the elements would
			// come back as maps.
			return MAPPER.readValue(json,
					MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 实体转为表单参数，键为JSON属性名，值为null的属性不放入
	 */
	public static Map<String, String> entity2HaspMap(Object entity) {
		// convertValue goes through JSON, so keys are the @JsonProperty names in property order;
		// e.g. mobile set and code null yields only mobile, and a nested object becomes
		// Map.toString text.
		Map<String, Object> values = MAPPER.convertValue(entity, new TypeReference<LinkedHashMap<String, Object>>() {
		});
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			if (entry.getValue() != null) {
				map.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		return map;
	}
}
