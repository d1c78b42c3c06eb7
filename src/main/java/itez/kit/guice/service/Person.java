/*
 * Contract for an object that says some content and reports a name; ModuleBinding binds it to
 * Student.
 */
package itez.kit.guice.service;

public interface Person {

	public void say(String content);

	public String getName();
}
