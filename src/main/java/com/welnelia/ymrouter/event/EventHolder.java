/*
 * StringListEvent carries a list of strings over the default RxBus; post wraps the list as given,
 * so subscribers get the same list instance.
 */
package com.welnelia.ymrouter.event;

import com.fenriza.commoncore.rxbus.RxBus;

import java.util.List;

public class EventHolder {
    public static class StringListEvent {
        private List<String> values;

        public StringListEvent(List<String> values) {
            this.values = values;
        }

        public static void post(List<String> values) {
            RxBus.getDefault().post(new StringListEvent(values));
        }

        public List<String> getValues() {
            return values;
        }
    }
}
