/*
 * Checks how CsvParser loads text and files, how many records it counts, and that it returns
 * records as lists of fields. Each load replaces the previous one, and a failed file load leaves
 * the nothing-loaded state, where the count is -1.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CsvParserTest {
  private final CsvParser csv = new CsvParser(Robolectric.buildActivity(Form.class).setup().get());

  @Test
  public void nothingLoadedGivesMinusOneAndEmptyLists() {
    // -1 marks that nothing is loaded, as opposed to zero records, while lookups still return
    // empty lists, even for index 0.
    assertEquals(-1, csv.RecordsSize());
    assertEquals(0, csv.GetAllRecords().size());
    assertEquals(0, csv.GetValuesAtRecord(0).size());
  }

  @Test
  public void readsTextWithTheDefaultFormat() {
    // Empty separator arguments use the defaults: newline between records, comma between fields.
    // Quotes keep "Doe, J" as one field, and the trailing newline adds no third record.
    csv.ReadCSVFromString("name,age\n\"Doe, J\",42\n", "", "");
    assertEquals(2, csv.RecordsSize());
    assertEquals(Arrays.asList("Doe, J", "42"), csv.GetValuesAtRecord(1));
    assertEquals(Arrays.asList(Arrays.asList("name", "age"), Arrays.asList("Doe, J", "42")),
        csv.GetAllRecords());
  }

  @Test
  public void readsTextWithACustomDelimiterAndReplacesTheLastLoad() {
    csv.ReadCSVFromString("a,b\n", "", "");
    // The second argument is the record separator and the third the field delimiter. With ";;" the
    // fields split at ';', and the comma stays inside "y,z". The earlier a,b load is gone.
    csv.ReadCSVFromString("x;y,z\n1;2", "\n", ";;");
    assertEquals(Arrays.asList(Arrays.asList("x", "y,z"), Arrays.asList("1", "2")),
        csv.GetAllRecords());
    // With "|" as the record separator, a quoted "c|d" stays one field.
    csv.ReadCSVFromString("a,b|\"c|d\",e", "|", "");
    assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c|d", "e")),
        csv.GetAllRecords());
  }

  @Test
  public void readsAFile() throws Exception {
    File file = File.createTempFile("table", ".csv");
    Files.write(file.toPath(), "k|v\nk2|v2\n".getBytes());
    csv.ReadCSVFromFile(file.getPath(), "", "|");
    assertEquals(2, csv.RecordsSize());
    assertEquals(Arrays.asList("k2", "v2"), csv.GetValuesAtRecord(1));
    // A missing file drops the earlier two-record load, and the count returns to -1.
    csv.ReadCSVFromFile(file.getPath() + ".missing", "", "|");
    assertEquals(-1, csv.RecordsSize());
  }
}
