/*
 * Loads CSV text from a string or a file with Apache Commons CSV and hands the records back as
 * lists of strings. Each Read call replaces the loaded parser and clears the cached records. Any
 * custom record separator is first rewritten into line breaks by toLineBreaks. getFormat then
 * picks the delimiter. Records are pulled from the parser lazily, on the first call to
 * GetAllRecords, GetValuesAtRecord or RecordsSize, and the same cached list serves every later
 * call until the next Read.
 */
package com.google.appinventor.components.runtime;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.common.ComponentCategory;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

/**
 * CsvParser - A component for parsing CSV
 */
@DesignerComponent(version = 1,
    category = ComponentCategory.UTILS,
    description = "A component that, can allow to prase csv strings" ,
    nonVisible = true,
    iconName = "images/csv.png",
    versionName = "<p>A component that, can allow to prase csv strings. " +
            "<a href='https://www.docs.example/docs/'>Learn More.</a>" +
            "<br><b>Component version: 1.10.0</b>")
@SimpleObject(external = false)
@UsesLibraries(libraries = "commons-csv-1.10.0.jar")
public class CsvParser extends AndroidNonvisibleComponent {

    /**
     * Holds the parser from the last successful Read call and stays null until then, or after a
     * file that could not be read; every public accessor treats null as "nothing loaded".
     */
    private CSVParser parser;

    /**
     * Cache of the parsed records; null means they have not been pulled from the current parser
     * yet.
     */
    private List<CSVRecord> records;

    public CsvParser(ComponentContainer container) {
        super(container.$form());
    }

    // A parser can only be read once, so its records are kept after the first read
    private List<CSVRecord> getRecords() {
        if (records == null) {
            records = parser.getRecords();
        }
        return records;
    }

    @SimpleFunction
    public List<List<String>> GetAllRecords() {
        List<List<String>> values = new ArrayList<>();

        // With nothing loaded the result is an empty list, so an empty loaded CSV and no CSV look
        // the same here; RecordsSize tells them apart.
        if(parser != null) {
            List<CSVRecord> records = getRecords();

            for(int i = 0; i < records.size(); i ++) {
                // Each row goes through GetValuesAtRecord, which reuses the cached record list
                // rather than reparsing.
                values.add(GetValuesAtRecord(i));
            }
        }

        return values;
    }

    @SimpleFunction
    public List<String> GetValuesAtRecord(int index) {
        if (parser != null) {
            // The index is zero-based; any index outside 0 to RecordsSize minus one makes List.get
            // throw.
            CSVRecord record = getRecords().get(index);
            List<String> values = new ArrayList<>();

            // Copies the fields by position, so a record with a missing trailing field just gives
            // a shorter list.
            for (int i = 0; i < record.size(); i++) {
                values.add(record.get(i));
            }

            return values;
        } else {
            return new ArrayList<>();
        }
    }

    @SimpleFunction
    public void ReadCSVFromString(String csv, String recordSeperator, String delimiter) {
        try {
            parser = CSVParser.parse(toLineBreaks(new StringReader(csv), recordSeperator),
                    getFormat(recordSeperator, delimiter));
            // Clearing the cache is what makes getRecords read the new parser; without it the
            // previous CSV's records would keep being returned.
            records = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SimpleFunction
    public void ReadCSVFromFile(String filePath, String recordSeperator, String delimiter) {
        try {
            parser = CSVParser.parse(toLineBreaks(new FileReader(filePath), recordSeperator),
                    getFormat(recordSeperator, delimiter));
            records = null;
        } catch (IOException e) {
            // What was loaded before is dropped, so RecordsSize gives -1 after a failed read.
            parser = null;
            records = null;
            e.printStackTrace();
        }
    }

    @SimpleProperty
    public int RecordsSize() {
        if (parser == null) {
            // -1 marks "nothing loaded", which keeps it apart from a loaded CSV with zero records.
            return -1;
        } else {
            return getRecords().size();
        }
    }

    // The parser ends records only at line breaks (the format's record separator is used when
    // printing), so a custom separator outside quotes is turned into a line break first.
    private static Reader toLineBreaks(Reader reader, String recordSeperator) throws IOException {
        // An empty separator keeps the reader as is, so plain line breaks end records and nothing
        // is buffered.
        if (recordSeperator.isEmpty()) {
            return reader;
        }
        StringBuilder all = new StringBuilder();
        char[] buffer = new char[8192];
        // Reads the whole input into memory; read returns -1 at the end, which stops the loop.
        for (int n; (n = reader.read(buffer)) > 0; ) {
            all.append(buffer, 0, n);
        }
        reader.close();
        String csv = all.toString();
        StringBuilder text = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < csv.length(); i++) {
            // Each double quote flips the quoted state, so an escaped pair "" flips twice and
            // stays inside the field.
            quoted ^= csv.charAt(i) == '"';
            if (!quoted && csv.startsWith(recordSeperator, i)) {
                text.append('\n');
                // Skips the rest of the separator, since the loop's own i++ covers one character;
                // with separator "||", "a||b" becomes "a", newline, "b".
                i += recordSeperator.length() - 1;
            } else {
                text.append(csv.charAt(i));
            }
        }
        return new StringReader(text.toString());
    }

    private CSVFormat getFormat(String recordSeperator, String delimiter) {
        // Both empty gives the default format with comma delimiter.
        if ((recordSeperator.isEmpty()) && (delimiter.isEmpty()))  {
            return CSVFormat.DEFAULT;
        } else if (recordSeperator.isEmpty()) {
            // Only the first character of the delimiter counts; ";x" acts as ';'.
            return CSVFormat.DEFAULT.withDelimiter(delimiter.charAt(0));
        } else if (delimiter.isEmpty()) {
            return CSVFormat.DEFAULT.withRecordSeparator(recordSeperator);
        } else {
            return CSVFormat.DEFAULT.withDelimiter(delimiter.charAt(0)).withRecordSeparator(recordSeperator);
        }
    }
}
