/*
 * Runs the program named on the command line through KnfCurlHandler, then prints its response
 * code, its content and one value per requested key.
 */
import java.util.Arrays;
import knf.curl.handler.KnfCurlHandler;

// Usage: java -cp target/classes example/Example.java KEY[,KEY...] PROGRAM [ARGS...]
public class Example {

    public static void main(String[] args) {
        // args[0] is the key list, so only the arguments after it become the command.
        KnfCurlHandler.COMMAND.addAll(Arrays.asList(args).subList(1, args.length));
        KnfCurlHandler handler = new KnfCurlHandler();
        handler.Process();
        System.out.println(handler.getresponseCode());
        System.out.print(handler.getContent());
        for (String key : args[0].split(",")) {
            System.out.println(key + "=" + handler.getValue(key));
        }
    }

}
