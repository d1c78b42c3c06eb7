/*
 * Stores the given age in a field and prints it; ModuleBinding fetches it without a binding.
 */
package itez.kit.guice.service.impl;

public class Men {
	Integer age;

	public void howOld(Integer age) {
		this.age = age;
		System.out.println("I'm " + this.age);
	}

}
