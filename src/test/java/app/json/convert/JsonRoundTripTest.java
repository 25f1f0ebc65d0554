/*
 * Round-trips objects through Marshaller.toJson and Unmarshaller.deserialize, checking that many
 * field types come back equal. These include strings with quotes, ints, enums, dates, arrays,
 * lists, nested maps, nulls inside lists and maps, BigDecimal and BigInteger, plain Collection and
 * Properties fields, and a HashMap subclass. It also checks two errors: a map with a non-string
 * key cannot be written, and a NavigableMap type cannot be read. Text is parsed with
 * NativeJsonObject or NativeJsonArray over a NativeJsonTokener before deserialize sees it.
 */
package app.json.convert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import data.json.model.NativeJsonArray;
import data.json.model.NativeJsonObject;
import data.json.model.NativeJsonTokener;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Properties;

import org.junit.Test;

public class JsonRoundTripTest {

  public enum Level { LOW, HIGH }

  /**
   * deserialize fills public fields directly; sorted stays null here and is used only for its
   * generic type in the error test.
   */
  public static class Bean {
    public String name;
    public int count;
    public Level level;
    public Date created;
    public String[] tags;
    public List<String> notes;
    public Map<String, List<String>> groups;
    public NavigableMap<String, String> sorted;
  }

  @Test
  public void beanGoesToJsonAndBack() {
    Bean bean = new Bean();
    // The embedded quotes must be escaped on write and unescaped on read for the name to compare
    // equal.
    bean.name = "a \"quoted\" name";
    bean.count = 7;
    bean.level = Level.HIGH;
    bean.created = new Date(1700000000000L);
    bean.tags = new String[] {"x", "y"};
    bean.notes = Arrays.asList("one", "two");
    bean.groups = Collections.singletonMap("g", Arrays.asList("m1", "m2"));

    String json = Marshaller.toJson(bean);
    Bean back = Unmarshaller.deserialize(new NativeJsonObject(new NativeJsonTokener(json)), Bean.class);

    assertEquals(bean.name, back.name);
    assertEquals(7, back.count);
    assertEquals(Level.HIGH, back.level);
    assertEquals(bean.created, back.created);
    assertArrayEquals(bean.tags, back.tags);
    assertEquals(bean.notes, back.notes);
    assertEquals(bean.groups, back.groups);
    // Writing the read-back bean again must give identical text, so the written form of every set
    // field stays the same across a round trip.
    assertEquals(json, Marshaller.toJson(back));
  }

  public static class Holder {
    public List<String> items;
    public Bean bean;
    public Map<String, String> texts;
    public Map<String, Bean> beans;
    public Map<String, Integer> counts;
    public BigDecimal total;
    public BigInteger small;
    public BigInteger big;
  }

  @Test
  public void nullsAndWholeNumbersReadBack() {
    String items = Marshaller.toJson(Arrays.asList("a", null, "c"));
    // A null in a list is written as JSON null, not dropped, and keeps its place on read.
    assertEquals("[\"a\",null,\"c\"]", items);
    NativeJsonObject parsed = new NativeJsonObject(new NativeJsonTokener("{\"items\":" + items
        + ",\"bean\":null,\"texts\":{\"k\":null},\"beans\":{\"k\":null},\"counts\":{\"x\":1}}"));
    assertEquals(items, parsed.get("items").toString());

    Holder back = Unmarshaller.deserialize(parsed, Holder.class);
    assertEquals(Arrays.asList("a", null, "c"), back.items);
    assertNull(back.bean);
    assertNull(back.texts.get("k"));
    assertNull(back.beans.get("k"));
    // Reading through Integer makes a value of another type fail the test here with
    // ClassCastException.
    Integer count = back.counts.get("x");
    assertEquals(1, (int) count);
    // A whole number beyond int range parses as a Long.
    assertEquals(5000000000L, new NativeJsonArray(new NativeJsonTokener("[5000000000]")).get(0));

    Holder numbers = new Holder();
    numbers.total = new BigDecimal("12.50");
    numbers.small = BigInteger.valueOf(42);
    numbers.big = new BigInteger("123456789012345678901234567890");
    String json = Marshaller.toJson(numbers);
    // Keys come out in alphabetical order rather than field order, null fields such as items and
    // bean are not written at all, and BigDecimal keeps its scale as 12.50.
    assertEquals("{\"big\":123456789012345678901234567890,\"small\":42,\"total\":12.50}", json);
    Holder numbersBack = Unmarshaller.deserialize(new NativeJsonObject(new NativeJsonTokener(json)), Holder.class);
    // compareTo is used because BigDecimal.equals also compares scale, so 12.50 and 12.5 differ by
    // equals but not by compareTo.
    assertEquals(0, numbers.total.compareTo(numbersBack.total));
    assertEquals(numbers.small, numbersBack.small);
    assertEquals(numbers.big, numbersBack.big);
  }

  /**
   * The scores field has this subclass as its type, so deserialize has to create a Scores; a plain
   * HashMap could not be stored in the field.
   */
  public static class Scores extends HashMap<String, Integer> {}

  public static class Shelf {
    /**
     * A static final field sits beside the instance fields, and the round trip must still work
     * with it present.
     */
    public static final String KIND = "shelf";
    public Collection<String> bag;
    public Properties props;
    public Scores scores;
  }

  @Test
  public void plainCollectionsMapSubclassesAndStaticFieldsReadBack() {
    Shelf shelf = new Shelf();
    // The duplicate "b" checks that the read-back Collection keeps duplicates and order.
    shelf.bag = Arrays.asList("b", "a", "b");
    shelf.props = new Properties();
    shelf.props.setProperty("k", "v");
    shelf.scores = new Scores();
    shelf.scores.put("x", 3);
    String json = Marshaller.toJson(shelf);
    Shelf back = Unmarshaller.deserialize(new NativeJsonObject(new NativeJsonTokener(json)), Shelf.class);
    assertEquals(shelf.bag, back.bag);
    assertEquals(shelf.props, back.props);
    assertEquals(shelf.scores, back.scores);
  }

  @Test
  public void mapErrorsThrowAsWritten() throws Exception {
    Map<Object, String> numberKeys = new HashMap<>();
    numberKeys.put(1, "one");
    // Integer key 1 makes toJson throw IllegalArgumentException rather than writing the key as
    // text.
    assertThrows(IllegalArgumentException.class, () -> Marshaller.toJson(numberKeys));

    // The sorted field's type is NavigableMap<String, String>; reading an object into it throws
    // IllegalArgumentException.
    Type interfaceMap = Bean.class.getField("sorted").getGenericType();
    NativeJsonObject parsed = new NativeJsonObject(new NativeJsonTokener("{\"k\":\"v\"}"));
    assertThrows(IllegalArgumentException.class, () -> Unmarshaller.deserialize(parsed, interfaceMap));
  }
}
