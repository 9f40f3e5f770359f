package knf.curl.handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KnfCurlHandler {

    private Map<String, String> map;
    /**
     * Shared by every instance; it must hold the program and its arguments before Process() is
     * called.
     */
    public static List COMMAND = new ArrayList<>();
    private BufferedReader Output;
    private Pattern bracePattern;
    private Matcher matchPattern;
    private String responseCode;
    private String line;
    private String pattern;
    private String content;

    public KnfCurlHandler() {
        map = new HashMap<String, String>();

    }

    private static BufferedReader getOutput(Process p) {
        return new BufferedReader(new InputStreamReader(p.getInputStream()));
    }

    public void setresponseCode(String code) {
        responseCode = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getValue(String s) {
        return map.get(s);
    }

    public String getresponseCode() {
        return this.responseCode;
    }

    /**
     * Each {...} on the current line is split on commas, then colons, with braces and quotes
     * stripped and spaces kept. {"a": "1", "b": "2"} gives a=" 1" and " b"=" 2". Nested braces are
     * not followed, and a piece without a colon throws.
     */
    private void JsonPattern() {
        //setting the json pattern "{ }" 
        Pattern bracePattern = Pattern.compile("\\{(.*?)\\}");
        Matcher matchPattern = bracePattern.matcher(line);
        while (matchPattern.find()) {
            String[] pairs = matchPattern.group().split(",");
            //the json pattern {  "key": "value" ,  "key2": "value2" } this section is being used to break the pattern into pieces
            for (int i = 0; i < pairs.length; i++) {
                //ok what were looking for after we stripped the comma's is "key": "value"
                map.put(pairs[i].split(":")[0].replace("{", "").replace("}", "").replace("\"", ""), pairs[i].split(":")[1].replace("{", "").replace("}", "").replace("\"", ""));
                //the json pair in a hash map
            }
        }

    }

    public String getContent() {
        return content;
    }

    public void Process() {
        //process builder time
        //setup the pb
        ProcessBuilder pb = new ProcessBuilder();
        pb.command(KnfCurlHandler.COMMAND);
        //lets run commands captain
        try {
            Process p = pb.start();
            Output = getOutput(p);
            StringBuilder content = new StringBuilder();
            // The first output line is kept as the response code and is not parsed. Empty output
            // throws here.
            setresponseCode(Output.lines().findFirst().get());
            while ((line = Output.readLine()) != null) {
                content.append(this.line + "\n");
                // The map persists across lines and calls, so repeated keys keep the last value.
                JsonPattern();

            }
            this.setContent(content.toString());
            Output.close();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }

    }

}
