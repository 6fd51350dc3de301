/*
 * Client entry point: starts the FM receiver thread, installs the client proxy, registers
 * renderers, model layers and the "fm" command, and drives radio playback from world ticks. The
 * volume, stereo, frequency, mode and audio device settings live here. After each world tick, a
 * positive volume with a live player keeps one sound instance playing, and otherwise that instance
 * is stopped and dropped.
 */
package space.cyrilin.radio.client

import javax.sound.sampled.Mixer
import kotlin.math.max
import kotlin.math.min
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry
import net.minecraft.class_1113
import net.minecraft.class_310
import space.cyrilin.radio.PirateRadio
import space.cyrilin.radio.PirateRadioEntityTypes
import space.cyrilin.radio.client.entity.DisposableTransmitterEntityRenderer
import space.cyrilin.radio.client.entity.ElectronicsTraderEntityRenderer
import space.cyrilin.radio.client.fmsim.FmFullThread
import space.cyrilin.radio.client.fmsim.FmSimulatorMode
import space.cyrilin.radio.client.gui.FmReceiverScreen
import space.cyrilin.radio.client.sound.PirateRadioSoundInstance
import space.cyrilin.radio.client.sound.ReceiverAudioStream

@Environment(value = EnvType.CLIENT)
object PirateRadioClient : ClientModInitializer {
	private var soundInstance: class_1113? = null
	/**
	 * Clamped to 0..10 by the setter, so 15 becomes 10 and -3 becomes 0.
	 */
	var volume = 0
		set(value) {
			field = min(10, max(0, value))
		}
	var stereo = false
	/**
	 * Clamped to 768..1080 by the setter, so 700 becomes 768 and 1200 becomes 1080.
	 */
	var frequency = 768
		set(value) {
			field = min(1080, max(768, value))
		}
	var mode = FmSimulatorMode.FULL

	/**
	 * These three device choices all have empty fields, so they can be told apart only as separate
	 * objects.
	 */
	val minecraftAudioDevice: Mixer.Info = object : Mixer.Info("", "", "", "") {}
	val openAlAudioDevice: Mixer.Info = object : Mixer.Info("", "", "", "") {}
	val systemDefaultAudioDevice: Mixer.Info = object : Mixer.Info("", "", "", "") {}
	/**
	 * Defaults to the Minecraft device when ReceiverAudioStream.useNativeAudio is set, otherwise
	 * to the OpenAL one.
	 */
	var audioDevice: Mixer.Info = if (ReceiverAudioStream.useNativeAudio) minecraftAudioDevice else openAlAudioDevice

	override fun onInitializeClient() {
		// A daemon thread, so the receiver loop does not keep the process alive on exit.
		Thread.ofPlatform().daemon().name("fm-receiver").start(FmFullThread)

		// From here on, shared code calling through PirateRadio.proxy gets the client behaviour,
		// such as opening the storage card screen.
		PirateRadio.proxy = ClientProxy()

		EntityRendererRegistry.register(PirateRadioEntityTypes.ELECTRONICS_TRADER, ::ElectronicsTraderEntityRenderer)
		EntityRendererRegistry.register(PirateRadioEntityTypes.DISPOSABLE_TRANSMITTER, ::DisposableTransmitterEntityRenderer)
		PirateRadioEntityModelLayers.initialize()

		ClientCommandRegistrationCallback.EVENT.register { dispatcher, registryAccess ->
			dispatcher.register(
				ClientCommandManager.literal("fm").executes {
					// Opens the receiver screen inside a callback handed to the client, not
					// directly in the command handler.
					it.source.client.method_18858 {
						it.source.client.method_1507(FmReceiverScreen())
					}
					0
				}
			)
		}

		ClientTickEvents.END_WORLD_TICK.register {
			if (volume > 0 && class_310.method_1551().field_1724?.method_31481() == false) {
				// Created once and reused across ticks until playback stops.
				if (soundInstance == null) {
					soundInstance = PirateRadioSoundInstance(class_310.method_1551().field_1724!!)
				}

				val manager = class_310.method_1551().method_1483()

				// Starts the instance again whenever the sound manager reports it is not playing.
				if (!manager.method_4877(soundInstance)) {
					manager.method_4873(soundInstance)
				}

				return@register
			}

			// Reached when volume is 0 or there is no live player; clearing the field means a
			// fresh instance is built next time.
			if (soundInstance != null) {
				class_310.method_1551().method_1483().method_4870(soundInstance)
				soundInstance = null
			}
		}
	}
}
