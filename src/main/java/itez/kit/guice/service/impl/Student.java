/*
 * Person implementation whose say stores the content as its name and prints it, so getName returns
 * the last value said, or null before any call to say.
 */
package itez.kit.guice.service.impl;

import itez.kit.guice.service.Person;

public class Student implements Person {

	private String name;

	@Override
	public void say(String content) {
		this.name = content;
		System.out.println("我的名字是：" + this.name);
	}

	@Override
	public String getName() {
		return this.name;
	}
}
