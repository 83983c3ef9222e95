package site.seltazo.custommagic;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import site.seltazo.custommagic.init.Init;
import site.seltazo.custommagic.network.Network;

/**
 * The mod's entry point: attaches Init's registers to the mod bus and registers the network channel.
 */
@Mod("custommagic")
public class CustomMagic {
    public CustomMagic() {
        Init.register(FMLJavaModLoadingContext.get().getModEventBus());
        Network.register();
    }
}
