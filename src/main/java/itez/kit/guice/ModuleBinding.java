/*
 * Guice demo: the singleton me builds an injector from its own configure. That binds Person to
 * Student and wraps every non-synthetic method of any class with MyMethodInterceptor. main then
 * fetches instances and calls them through that interception.
 */
package itez.kit.guice;

import com.google.inject.Binder;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.matcher.AbstractMatcher;
import com.google.inject.matcher.Matchers;

import itez.kit.guice.service.Person;
import itez.kit.guice.service.impl.Men;
import itez.kit.guice.service.impl.Student;

import java.lang.reflect.Method;

public class ModuleBinding implements Module {

	/**
	 * The injector is built while the instance is being constructed, so configure runs on a partly
	 * built object; it only uses the binder, so no fields are needed yet.
	 */
	private Injector injector = Guice.createInjector(this);
	public static final ModuleBinding me = new ModuleBinding();

	private ModuleBinding() {
	}

	/**
	 * Unchecked cast: the caller's assignment decides T, so a mismatched type fails with
	 * ClassCastException at the call site.
	 */
	public <T> T getInstance(Class<?> klass) {
		return (T) injector.getInstance(klass);
	}

	@Override
	public void configure(Binder binder) {
		// 将Person接口与Student进行绑定，在调用Person接口时会生成Student类的代理类
		binder.bind(Person.class).to(Student.class);

		// 排除编译器生成的合成方法
		AbstractMatcher<Method> notSynthetic = new AbstractMatcher<Method>() {
			// Leaving synthetic methods out keeps compiler-added bridge methods from being
			// intercepted.
			@Override
			public boolean matches(Method m) {
				return !m.isSynthetic();
			}
		};

		// 将所有方法intercept
		binder.bindInterceptor(Matchers.any(), notSynthetic, new MyMethodInterceptor());
	}

	public static void main(String[] args) {
		ModuleBinding binder = ModuleBinding.me;

		Person per1 = binder.getInstance(Person.class);
		per1.say("alice");

		// Student is not bound as a singleton, so per2 is a separate instance and per1.getName()
		// still returns "alice".
		Person per2 = binder.getInstance(Person.class);
		per2.say("bob");

		System.out.println("per1的name：" + per1.getName());

		// Men has no binding but is a concrete class, so Guice creates it just in time, and the
		// any() matcher still intercepts howOld.
		Men men = binder.getInstance(Men.class);
		men.howOld(32);
	}

}
