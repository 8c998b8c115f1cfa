/*
 * Holds one priced service as listed by PriceAdapter: a name, a price, a type text, a per-kilogram
 * pricing flag, and three audience flags for men, women and household items.
 */
package gartabex.com.Utilities;

public final class Service {
    String name;
    String type;
    Float Price;
    /**
     * When true, PriceAdapter adds a " / kg" suffix to the price.
     */
    boolean kgmodel;
    boolean men;
    boolean women;
    boolean household;

    /**
     * Price comes before type in the constructor's parameters, which is not the order the fields
     * are declared in.
     */
    public Service(String name, Float price, String type, boolean kgmodel, boolean men, boolean women, boolean household) {
        super();
        this.name = name;
        Price = price;
        this.type = type;
        this.kgmodel=kgmodel;
        this.men=men;
        this.women=women;
        this.household=household;
    }

    public final String getName() {
        return name;
    }

    public final Float getPrice() {
        return Price;
    }
    public final String getType() {
        return type;
    }

    public final boolean isKgmodel() {
        return kgmodel;
    }

    public final boolean isMen() {
        return men;
    }
    public final boolean isWomen() {
        return women;
    }

    public final boolean isHousehold() {
        return household;
    }
}
