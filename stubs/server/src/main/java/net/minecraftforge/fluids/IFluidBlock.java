// Stands in for Forge's fluid block interface; the mod only tests blocks against it.
package net.minecraftforge.fluids;

public interface IFluidBlock {
}
