package com.taldeno.avanza_lib;

class Items {
    public static class Item {
        private int id = 0;
        private String label = "";

        public Item(int id, String label) {
            this.label = label;
            this.id = id;
        }

        int getId() {
            return this.id;
        }

        String getLabel() {
            return this.label;
        }
    }
}
