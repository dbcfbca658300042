/*
 * Starts a non-web Spring Boot app with four beans and checks from captured console output which
 * calls LogProxy logs. With tool.log.enable=true, a class-level mark logs request, response and,
 * when asked, time cost for the marked class. A method-level mark logs only that method and can
 * leave out the response. A mark on an implementation class also covers calls made through its
 * interface. Unmarked beans are not proxied, and without the property nothing is proxied or
 * logged.
 */
package io.gitee.kingdonwang.tool.log.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.kingdonwang.tool.log.core.LogProxy;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.aop.support.AopUtils;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;

@ExtendWith(OutputCaptureExtension.class)
public class LogConfigurationTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    public static class App {
        @Bean
        public MarkedService markedService() {
            return new MarkedService();
        }

        @Bean
        public MethodMarkedService methodMarkedService() {
            return new MethodMarkedService();
        }

        @Bean
        public Greeter greeter() {
            return new GreeterImpl();
        }

        @Bean
        public PlainService plainService() {
            return new PlainService();
        }
    }

    /**
     * Marked at class level with logTimeCost on, so greet logs request, response and timeCost
     * lines.
     */
    @LogProxy(logTimeCost = true)
    public static class MarkedService {
        public String greet(String name) {
            return "hello " + name;
        }
    }

    public static class MethodMarkedService {
        /**
         * logResponse = false keeps the request line but drops the response line, for twice only.
         */
        @LogProxy(logResponse = false)
        public int twice(int value) {
            return value * 2;
        }

        /**
         * thrice has no mark, so calls to it must log nothing.
         */
        public int thrice(int value) {
            return value * 3;
        }
    }

    public interface Greeter {
        String greet(String name);
    }

    /**
     * The mark sits on the implementation while the test fetches the bean by its interface, so
     * such calls must be logged under the implementation's class name.
     */
    @LogProxy
    public static class GreeterImpl implements Greeter {
        @Override
        public String greet(String name) {
            return "hi " + name;
        }
    }

    public static class PlainService {
        public String echo(String text) {
            return text;
        }
    }

    @Test
    void logsRequestResponseAndTimeCostOfMarkedBeansOnly(CapturedOutput output) {
        try (ConfigurableApplicationContext context = run("--tool.log.enable=true")) {
            assertEquals("hello bob", context.getBean(MarkedService.class).greet("bob"));
            assertEquals(4, context.getBean(MethodMarkedService.class).twice(2));
            assertEquals(6, context.getBean(MethodMarkedService.class).thrice(2));
            assertEquals("hi ann", context.getBean(Greeter.class).greet("ann"));
            assertEquals("quiet", context.getBean(PlainService.class).echo("quiet"));
            // An unmarked bean must be the plain object, not an AOP proxy.
            assertFalse(AopUtils.isAopProxy(context.getBean(PlainService.class)));
        }
        // Log lines are expected as <class name>-<method>-request:<JSON arguments>,
        // -response:<JSON result> and -timeCost:, for example request:["bob"].
        String marked = MarkedService.class.getName() + "-greet-";
        assertTrue(output.getOut().contains(marked + "request:[\"bob\"]"), output.getOut());
        assertTrue(output.getOut().contains(marked + "response:\"hello bob\""));
        assertTrue(output.getOut().contains(marked + "timeCost:"));
        String methodMarked = MethodMarkedService.class.getName() + "-";
        assertTrue(output.getOut().contains(methodMarked + "twice-request:[2]"));
        assertFalse(output.getOut().contains(methodMarked + "twice-response"));
        assertFalse(output.getOut().contains(methodMarked + "thrice-"));
        assertFalse(output.getOut().contains(PlainService.class.getName() + "-"));
        String greeter = GreeterImpl.class.getName() + "-greet-";
        assertTrue(output.getOut().contains(greeter + "request:[\"ann\"]"));
        assertTrue(output.getOut().contains(greeter + "response:\"hi ann\""));
    }

    @Test
    void withoutThePropertyNothingIsProxied(CapturedOutput output) {
        try (ConfigurableApplicationContext context = run()) {
            assertFalse(AopUtils.isAopProxy(context.getBean(MarkedService.class)));
            context.getBean(MarkedService.class).greet("bob");
        }
        // Only the request line is checked for absence; the call itself returns normally.
        assertFalse(output.getOut().contains("-greet-request"));
    }

    private static ConfigurableApplicationContext run(String... args) {
        // WebApplicationType.NONE starts no web server; the arguments are read as command-line
        // properties such as --tool.log.enable=true.
        return new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE).run(args);
    }
}
