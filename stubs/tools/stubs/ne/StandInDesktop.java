package stubs.ne;

/**
 * STAND-IN for the product's desktop (cwi_desktop.jar). The real desktop is a host
 * program that is not part of this project; this one only says that it started and
 * with which arguments, so that the launcher and Bootstrap can be seen working.
 */
public class StandInDesktop {

    public static void main(String[] args) {
        System.out.println("Stand-in desktop started with arguments: " + String.join(" ", args));
        System.out.flush();
    }
}
