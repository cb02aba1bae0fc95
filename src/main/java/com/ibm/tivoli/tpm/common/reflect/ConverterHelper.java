package com.ibm.tivoli.tpm.common.reflect;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts values, usually strings, to the parameter types of methods called through
 * <code>ReflectionHelper</code>. Holds one <code>Converter</code> per target type: the
 * primitive wrappers and <code>String</code>, the primitives (which reject null), and arrays of
 * each of them built from <code>String</code> arrays.
 */
public class ConverterHelper {

	/**
	 * Target class to its <code>Converter</code>.
	 */
	private static final Map converters = new HashMap();

	static {
		// String has no primitive, so only String and String[] are registered for it.
		register(String.class, null, new StringConverter());
		register(Boolean.class, Boolean.TYPE, new BooleanConverter());
		register(Byte.class, Byte.TYPE, new ByteConverter());
		register(Character.class, Character.TYPE, new CharConverter());
		register(Double.class, Double.TYPE, new DoubleConverter());
		register(Float.class, Float.TYPE, new FloatConverter());
		register(Integer.class, Integer.TYPE, new IntegerConverter());
		register(Long.class, Long.TYPE, new LongConverter());
		register(Short.class, Short.TYPE, new ShortConverter());
	}

	private ConverterHelper() {
	}

	/**
	 * Registers the converter of a wrapper type, of its primitive type and of arrays of both.
	 */
	private static void register(Class wrapper, Class primitive, Converter converter) {
		converters.put(wrapper, converter);
		// Array.newInstance(wrapper, 0).getClass() is the array class, e.g. Integer[].class, which
		// is the key for array parameter types.
		converters.put(Array.newInstance(wrapper, 0).getClass(), new ArrayConverter(converter, wrapper));
		if (primitive != null) {
			// The primitive converter wraps the wrapper's converter and rejects null, which a
			// primitive cannot hold.
			Converter primitiveConverter = new PrimitiveConverter(converter);
			converters.put(primitive, primitiveConverter);
			converters.put(Array.newInstance(primitive, 0).getClass(), new ArrayConverter(primitiveConverter, primitive));
		}
	}

	/**
	 * Converts the value to the given type.
	 *
	 * @param value the value, usually a <code>String</code> or <code>String</code> array
	 * @param type the type the value must have
	 * @return the converted value; a value of a type without converter that is already an instance
	 *         of the type, or null, is returned as it is
	 * @throws IllegalArgumentException if the value cannot be converted
	 */
	public static Object convert(Object value, Class type) {
		// The lookup is by exact class, so a supertype such as Object or Number finds no converter
		// and falls through to the instance check.
		Converter converter = (Converter) converters.get(type);
		if (converter != null) {
			return converter.convert(value);
		}
		// Null passes unchanged for types without a converter.
		if (value == null || type.isInstance(value)) {
			return value;
		}
		throw new IllegalArgumentException("No conversion of " + value.getClass().getName() + " to " + type.getName());
	}
}
